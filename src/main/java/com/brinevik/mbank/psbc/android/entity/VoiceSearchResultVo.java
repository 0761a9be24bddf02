/*
 * Holds a voice search reply: string status fields and a nested SearchResult.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class VoiceSearchResultVo extends YTBaseVo{
    /**
     * success is a string, not a boolean, so callers compare its text; the three strings start as
     * "" while result starts as null.
     */
    private String success = "";
    private String message = "";
    private String error = "";
    /**
     * Null until set, so callers must check it before reading the nested fields.
     */
    private SearchResult result;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public SearchResult getResult() {
        return result;
    }

    public String getSuccess() {
        return success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(SearchResult result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * A non-static inner class; constructing one directly needs a VoiceSearchResultVo instance.
     */
    public class SearchResult{
        /**
         * confidence and score are strings starting as "", so they must be parsed before being
         * compared as numbers.
         */
        private String confidence = "";
        private String id = "";
        private String questionStd = "";
        private String score = "";
        private String recognitionResult = "";

        public String getConfidence() {
            return confidence;
        }

        public String getId() {
            return id;
        }

        public String getQuestionStd() {
            return questionStd;
        }

        public String getRecognitionResult() {
            return recognitionResult;
        }

        public String getScore() {
            return score;
        }

        public void setConfidence(String confidence) {
            this.confidence = confidence;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQuestionStd(String questionStd) {
            this.questionStd = questionStd;
        }

        public void setRecognitionResult(String recognitionResult) {
            this.recognitionResult = recognitionResult;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}

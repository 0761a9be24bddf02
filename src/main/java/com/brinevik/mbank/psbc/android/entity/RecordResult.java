/*
 * Holds one speech result string.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class RecordResult extends YTBaseVo {

    private String speechResult;

    public String getSpeechResult() {
        return speechResult;
    }

    public void setSpeechResult(String speechResult) {
        this.speechResult = speechResult;
    }
}

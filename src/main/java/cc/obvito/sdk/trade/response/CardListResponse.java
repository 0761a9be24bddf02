/*
 * Gson model for a card-list reply: besides the ResponseBean code and message, it carries four
 * string-valued limits and counters and a list of CardItem entries read from the JSON array under
 * card. Each CardItem describes one card by token, serial, last four digits, status, dates and
 * personalization data, plus CardKeyInfo entries. Apart from code and message, no setters exist,
 * so the other fields are filled by Gson through reflection. The lists are returned as the stored
 * references.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取卡列表响应
 *
 */
public class CardListResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    @SerializedName("oneLmt")
    private String oneLmt;

    @SerializedName("dayInAdvance")
    private String dayInAdvance;

    @SerializedName("downloadNum")
    private String downloadNum;

    @SerializedName("updateThreshold")
    private String updateThreshold;

    /**
     * The JSON key is the singular card while the field is cards; if the key is absent, Gson
     * leaves this null rather than an empty list, so callers iterating getCards need a null check.
     */
    @SerializedName("card")
    private List<CardItem> cards;

    @Override
    public String getCode() {
        return responseCode;
    }

    @Override
    public void setCode(String code) {
        responseCode = code;
    }

    @Override
    public String getMessage() {
        return responseMessage;
    }

    @Override
    public void setMessage(String message) {
        responseMessage = message;
    }

    public String getOneLmt() {
        return oneLmt;
    }

    public String getDayInAdvance() {
        return dayInAdvance;
    }

    public String getDownloadNum() {
        return downloadNum;
    }

    public String getUpdateThreshold() {
        return updateThreshold;
    }

    public List<CardItem> getCards() {
        return cards;
    }

    @Override
    public String toString() {
        // Prints the class name and hash code only, not the card data, unlike the field-listing
        // toString of other responses.
        return getClass().getName() + "@" + hashCode();
    }

    /**
     * Static nested, so it needs no enclosing CardListResponse instance to be created.
     */
    public static class CardItem {
        @SerializedName("token")
        private String token;

        @SerializedName("tokenSn")
        private String tokenSn;

        @SerializedName("panLast4")
        private String panLast4;

        @SerializedName("status")
        private String status;

        @SerializedName("effectDate")
        private String effectDate;

        @SerializedName("expireDate")
        private String expireDate;

        @SerializedName("cardPrn")
        private String cardPrn;

        @SerializedName("mainCardNum")
        private String mainCardNum;

        @SerializedName("paramUpdNum")
        private String paramUpdNum;

        @SerializedName("applyDateTime")
        private String applyDateTime;

        @SerializedName("personalizedData")
        private List<String> personalizedData;

        /**
         * Each limitKey element is deserialized as CardKeyInfo, a type resolved from this same
         * package.
         */
        @SerializedName("limitKey")
        private List<CardKeyInfo> limitKey;

        public String getToken() {
            return token;
        }

        public String getTokenSn() {
            return tokenSn;
        }

        public String getPanLast4() {
            return panLast4;
        }

        public String getStatus() {
            return status;
        }

        public String getEffectDate() {
            return effectDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getCardPrn() {
            return cardPrn;
        }

        public String getMainCardNum() {
            return mainCardNum;
        }

        public String getParamUpdNum() {
            return paramUpdNum;
        }

        public String getApplyDateTime() {
            return applyDateTime;
        }

        public List<String> getPersonalizedData() {
            return personalizedData;
        }

        public List<CardKeyInfo> getLimitKey() {
            return limitKey;
        }

        @Override
        public String toString() {
            return getClass().getName() + "@" + hashCode();
        }
    }

}

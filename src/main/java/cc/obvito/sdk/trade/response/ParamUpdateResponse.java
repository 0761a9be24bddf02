/*
 * Gson model for a parameter update reply, holding the update number, four string-valued limits
 * and counters, personalization strings and CardKeyInfo entries alongside the code, message and
 * transaction type. Apart from code and message, every field is read-only here and set only by
 * deserialization. It carries paramUpdNum, personalizedData and limitKey at top level, where
 * CardListResponse keeps them inside each CardItem.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 参数更新响应
 *
 */
public class ParamUpdateResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    /**
     * txnType has no getter; toString is its only reader.
     */
    @SerializedName("txnType")
    private String txnType;

    @SerializedName("paramUpdNum")
    private String paramUpdNum;

    @SerializedName("oneLmt")
    private String oneLmt;

    @SerializedName("dayInAdvance")
    private String dayInAdvance;

    @SerializedName("downloadNum")
    private String downloadNum;

    @SerializedName("updateThreshold")
    private String updateThreshold;

    @SerializedName("personalizedData")
    private List<String> personalizedData;

    @SerializedName("limitKey")
    private List<CardKeyInfo> limitKey;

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

    public String getParamUpdNum() {
        return paramUpdNum;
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

    public List<String> getPersonalizedData() {
        return personalizedData;
    }

    public List<CardKeyInfo> getLimitKey() {
        return limitKey;
    }

    @Override
    public String toString() {
        // Appends both collections through their own toString without quotes, so an absent list
        // prints as null and a deserialized one as its elements in brackets.
        return getClass().getSimpleName() + "{'" + responseCode + "', '" + responseMessage + "', '" + txnType + "', '" + paramUpdNum + "', '" + oneLmt + "', '" + dayInAdvance + "', '" + downloadNum + "', '" + updateThreshold + "', " + personalizedData + ", " + limitKey + "}";
    }
}

package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

/**
 * 申请发卡响应
 */
public class ApplyCardResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    @SerializedName("token")
    private String token;

    @SerializedName("tokenSn")
    private String tokenSn;

    @SerializedName("panLast4")
    private String panLast4;

    @SerializedName("effectiveDate")
    private String effectiveDate;

    @SerializedName("expiryDate")
    private String expiryDate;

    @SerializedName("cardPrn")
    private String cardPrn;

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

    public String getToken() {
        return token;
    }

    public String getTokenSn() {
        return tokenSn;
    }

    public String getPanLast4() {
        return panLast4;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCardPrn() {
        return cardPrn;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + responseCode + "', '" + responseMessage + "', '" + token + "', '" + tokenSn + "', '" + panLast4 + "'}";
    }
}

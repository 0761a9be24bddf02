/*
 * Gson model for a reply carrying a code, a message and one encrypted payload string; the payload
 * is returned exactly as received, with no decryption in this class.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

/**
 * 应答包含加密数据
 *
 */
public class EncryptedDataResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    @SerializedName("encryptedData")
    private String encryptedData;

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

    /**
     * Returns the same field as getCode; both accessor pairs read the single responseCode and
     * responseMessage fields.
     */
    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    @Override
    public String toString() {
        // Includes encryptedData verbatim, so the string form grows with the payload.
        return getClass().getSimpleName() + "{'" + responseCode + "', '" + responseMessage + "', '" + encryptedData + "'}";
    }
}

/*
 * Gson model for the key exchange reply: code and message through ResponseBean, plus user ID,
 * mpaId, confKey and macKey strings filled from JSON keys of the same names and exposed only
 * through getters.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

/**
 * 密钥交换响应
 *
 */
public class KeyExchangeResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    @SerializedName("userId")
    private String userId;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("confKey")
    private String confKey;

    @SerializedName("macKey")
    private String macKey;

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

    public String getUserId() {
        return userId;
    }

    public String getMpaId() {
        return mpaId;
    }

    public String getConfKey() {
        return confKey;
    }

    public String getMacKey() {
        return macKey;
    }

    @Override
    public String toString() {
        // Prints only the class name and hash code, so the key strings do not appear in the text
        // form of this object.
        return getClass().getName() + "@" + hashCode();
    }

}

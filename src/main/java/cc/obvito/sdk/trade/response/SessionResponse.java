/*
 * Gson model for a session reply that, besides code and message, returns a session ID, a
 * randomCipher string and a sessionValidity string, all kept as raw strings without parsing.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

/**
 * 获取会话ID交易响应数据
 *
 */
public class SessionResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("randomCipher")
    private String randomCipher;

    /**
     * Kept as text; any conversion of this validity to a time or duration is left to the caller.
     */
    @SerializedName("sessionValidity")
    private String sessionValidity;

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

    public String getSessionId() {
        return sessionId;
    }

    public String getRandomCipher() {
        return randomCipher;
    }

    public String getSessionValidity() {
        return sessionValidity;
    }

    @Override
    public String toString() {
        // Omits sessionId and the other fields, printing only the class name and hash code.
        return getClass().getName() + "@" + hashCode();
    }

}

/*
 * Holds a three-field request that Gson serializes under the annotated keys and that needs no
 * session key: setSessionKey does nothing and isSessionRequired returns false.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

/**
 * 提交PIN（sessionId）号码接口请求包
 */
public class PinSessionRequest implements SessionPayload {

    /**
     * sessionId is an ordinary field set by setSessionId; it is unrelated to setSessionKey, which
     * never touches it.
     */
    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("pinData")
    private String pinData;

    @SerializedName("encryptedData")
    private String encryptedData;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        //无需设置会话密钥
    }

    @Override
    public boolean isSessionRequired() {
        return false;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    @Override
    public String toString() {
        // Unlike the other requests, the session flag comes before the last field, encryptedData,
        // e.g. PinSessionRequest{'a', 'null', false, 'null'}.
        return getClass().getSimpleName() + "{" +
                "'" + sessionId + '\'' +
                ", '" + pinData + '\'' +
                ", " + isSessionRequired() +
                ", '" + encryptedData + '\'' +
                '}';
    }

}

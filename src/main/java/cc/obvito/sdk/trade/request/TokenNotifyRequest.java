/*
 * Describes one request of eight string fields that Gson writes under the annotated JSON keys.
 * Seven are set by plain setters. The eighth, devAuthCode, holds the session key passed to
 * setSessionKey, and isSessionRequired always returns true.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class TokenNotifyRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("token")
    private String token;

    @SerializedName("tokenSn")
    private String tokenSn;

    @SerializedName("notifyRlt")
    private String notifyRlt;

    @SerializedName("userId")
    private String userId;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("credentialIndex")
    private String credentialIndex;

    @SerializedName("devAuthCode")
    private String devAuthCode;

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        // Each call replaces the session key stored in devAuthCode.
        this.devAuthCode = sessionKey;
    }

    @Override
    public boolean isSessionRequired() {
        // This is a constant, so it does not reflect whether a key has been set yet.
        return true;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }

    public void setNotifyRlt(String notifyRlt) {
        this.notifyRlt = notifyRlt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMpaId(String mpaId) {
        this.mpaId = mpaId;
    }

    public void setCredentialIndex(String credentialIndex) {
        this.credentialIndex = credentialIndex;
    }

    @Override
    public String toString() {
        // Prints the eight fields in declaration order, quoted and unnamed, then true, e.g.
        // TokenNotifyRequest{'a', 'null', 'null', 'null', 'null', 'null', 'null', 'null', true}
        // when only txnType is a.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + token + '\'' +
                ", '" + tokenSn + '\'' +
                ", '" + notifyRlt + '\'' +
                ", '" + userId + '\'' +
                ", '" + mpaId + '\'' +
                ", '" + credentialIndex + '\'' +
                ", '" + devAuthCode + '\'' +
                ", " + isSessionRequired() +
                '}';
    }

}

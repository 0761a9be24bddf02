/*
 * Holds one request of eight string fields that Gson writes as JSON under the annotated keys.
 * Seven of them have setters; devAuthCode is filled only through setSessionKey, and
 * isSessionRequired is a constant true. Fields that are never set stay null.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class TokenActivateRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("userId")
    private String userId;

    @SerializedName("token")
    private String token;

    @SerializedName("tokenSn")
    private String tokenSn;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("activeCode")
    private String activeCode;

    @SerializedName("accessPin")
    private String accessPin;

    @SerializedName("devAuthCode")
    private String devAuthCode;


    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        // The session key is sent as devAuthCode, and a later call replaces an earlier key.
        this.devAuthCode = sessionKey;
    }

    @Override
    public boolean isSessionRequired() {
        // Returned regardless of state, so it is true even before setSessionKey has run.
        return true;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }

    public void setMpaId(String mpaId) {
        this.mpaId = mpaId;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setAccessPin(String accessPin) {
        this.accessPin = accessPin;
    }

    @Override
    public String toString() {
        // Prints the eight fields in declaration order, quoted and without names, then true; an
        // unset field prints as 'null', so with only txnType set to a the output begins
        // TokenActivateRequest{'a', 'null', and ends with true}.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + userId + '\'' +
                ", '" + token + '\'' +
                ", '" + tokenSn + '\'' +
                ", '" + mpaId + '\'' +
                ", '" + activeCode + '\'' +
                ", '" + accessPin + '\'' +
                ", '" + devAuthCode + '\'' +
                ", " + isSessionRequired() +
                '}';
    }

}

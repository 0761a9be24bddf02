/*
 * Holds a six-field request that Gson serializes under the annotated keys. Five fields have
 * setters, and devAuthCode receives the session key from setSessionKey. isSessionRequired returns
 * true for every instance.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class TokenQueryRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("token")
    private String token;

    @SerializedName("tokenSn")
    private String tokenSn;

    @SerializedName("userId")
    private String userId;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("devAuthCode")
    private String devAuthCode;

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        // The latest key overwrites devAuthCode; there is no separate session-key field.
        this.devAuthCode = sessionKey;
    }

    @Override
    public boolean isSessionRequired() {
        // Fixed at true, independent of whether devAuthCode is set.
        return true;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMpaId(String mpaId) {
        this.mpaId = mpaId;
    }


    @Override
    public String toString() {
        // Prints the six fields in declaration order, quoted and unnamed, then true; unset values
        // appear as 'null'.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + token + '\'' +
                ", '" + tokenSn + '\'' +
                ", '" + userId + '\'' +
                ", '" + mpaId + '\'' +
                ", '" + devAuthCode + '\'' +
                ", " + isSessionRequired() +
                '}';
    }

}

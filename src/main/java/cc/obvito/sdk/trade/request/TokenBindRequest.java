/*
 * Carries a six-field request that Gson serializes under the annotated keys. Five fields come from
 * setters, while devAuthCode is set only by setSessionKey, and isSessionRequired always returns
 * true.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class TokenBindRequest implements SessionPayload {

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
        // Overwrites devAuthCode, so only the latest session key is kept.
        this.devAuthCode = sessionKey;
    }

    @Override
    public boolean isSessionRequired() {
        // A constant true, independent of whether devAuthCode has been filled.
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
        // Lists the six fields in declaration order, quoted and unnamed, then true; fields that
        // were never set show as 'null'.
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

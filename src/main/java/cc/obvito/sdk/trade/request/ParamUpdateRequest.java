/*
 * Models one request of nine string fields that Gson serializes under the keys in the
 * @SerializedName annotations. Eight are filled by plain setters, and the ninth, devAuthCode,
 * receives whatever setSessionKey is given. isSessionRequired returns true unconditionally. Every
 * field starts null, so any setter that is never called leaves its value null.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class ParamUpdateRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("token")
    private String token;

    @SerializedName("tokenSn")
    private String tokenSn;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("userId")
    private String userId;

    /**
     * paramUpdNum and atctimes are strings, not numbers, so Gson writes them quoted and exactly as
     * the caller formats them.
     */
    @SerializedName("paramUpdNum")
    private String paramUpdNum;

    @SerializedName("atctimes")
    private String atctimes;

    @SerializedName("accessPin")
    private String accessPin;

    @SerializedName("devAuthCode")
    private String devAuthCode;

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        // Overwrites devAuthCode on each call, so the most recent key wins.
        this.devAuthCode = sessionKey;
    }

    @Override
    public boolean isSessionRequired() {
        return true;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setParamUpdNum(String paramUpdNum) {
        this.paramUpdNum = paramUpdNum;
    }

    public void setAtctimes(String atctimes) {
        this.atctimes = atctimes;
    }

    public void setAccessPin(String accessPin) {
        this.accessPin = accessPin;
    }

    @Override
    public String toString() {
        // Prints the nine fields in declaration order, quoted and unnamed, followed by true; unset
        // values appear as 'null'.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + token + '\'' +
                ", '" + tokenSn + '\'' +
                ", '" + mpaId + '\'' +
                ", '" + userId + '\'' +
                ", '" + paramUpdNum + '\'' +
                ", '" + atctimes + '\'' +
                ", '" + accessPin + '\'' +
                ", '" + devAuthCode + '\'' +
                ", " + isSessionRequired() +
                '}';
    }

}

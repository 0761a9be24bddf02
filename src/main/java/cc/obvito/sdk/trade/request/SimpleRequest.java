/*
 * Carries the three fields txnType, userId and mpaId, which Gson serializes under the same keys,
 * with no session key: setSessionKey ignores its argument and isSessionRequired is false.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class SimpleRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("userId")
    private String userId;

    @SerializedName("mpaId")
    private String mpaId;

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    @Override
    public void setSessionKey(String sessionKey) {
    }

    @Override
    public boolean isSessionRequired() {
        return false;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMpaId(String mpaId) {
        this.mpaId = mpaId;
    }

    @Override
    public String toString() {
        // Prints the three values quoted and unnamed, then false, e.g. SimpleRequest{'a', 'null',
        // 'null', false}.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + userId + '\'' +
                ", '" + mpaId + '\'' +
                ", " + isSessionRequired() +
                '}';
    }

}

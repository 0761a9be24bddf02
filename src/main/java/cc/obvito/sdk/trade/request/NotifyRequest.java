/*
 * Holds a four-field request that Gson writes as JSON under the annotated keys and that carries no
 * session key: setSessionKey ignores its argument and isSessionRequired returns false. There is no
 * devAuthCode field, so nothing session-related reaches the output.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class NotifyRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("notifyRlt")
    private String notifyRlt;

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

    public void setMpaId(String mpaId) {
        this.mpaId = mpaId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNotifyRlt(String notifyRlt) {
        this.notifyRlt = notifyRlt;
    }

    @Override
    public String toString() {
        // Prints the four fields in order, quoted, then false, e.g. NotifyRequest{'a', 'null',
        // 'null', 'null', false} when only txnType is a.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + mpaId + '\'' +
                ", '" + userId + '\'' +
                ", '" + notifyRlt + '\'' +
                ", " + isSessionRequired() +
                '}';
    }

}

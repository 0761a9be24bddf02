/*
 * Builds one Gson-serialized request of nine string fields, each written under the JSON key given
 * by its @SerializedName annotation. Every field starts null. Eight of them are assigned by plain
 * setters, and devAuthCode is filled only by setSessionKey. isSessionRequired answers true for
 * every instance, whatever has been set.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class CardChangeRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("notifyRlt")
    private String notifyRlt;

    @SerializedName("changePanFlag")
    private String changePanFlag;

    @SerializedName("token")
    private String token;

    @SerializedName("tokenSn")
    private String tokenSn;

    @SerializedName("credentialIndex")
    private String credentialIndex;

    @SerializedName("devAuthCode")
    private String devAuthCode;

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        // The session key has no field of its own; it overwrites devAuthCode, so a second call
        // replaces the first key.
        this.devAuthCode = sessionKey;
    }

    @Override
    public boolean isSessionRequired() {
        // A constant, not derived from any field, so it stays true even while devAuthCode is still
        // null.
        return true;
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

    public void setChangePanFlag(String changePanFlag) {
        this.changePanFlag = changePanFlag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }

    public void setCredentialIndex(String credentialIndex) {
        this.credentialIndex = credentialIndex;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order, quoted and unnamed, followed by the session
        // flag; with only txnType set to x it starts CardChangeRequest{'x', 'null', and ends
        // 'null', true}.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + mpaId + '\'' +
                ", '" + userId + '\'' +
                ", '" + notifyRlt + '\'' +
                ", '" + changePanFlag + '\'' +
                ", '" + token + '\'' +
                ", '" + tokenSn + '\'' +
                ", '" + credentialIndex + '\'' +
                ", '" + devAuthCode + '\'' +
                ", " + isSessionRequired() +
                '}';
    }

}

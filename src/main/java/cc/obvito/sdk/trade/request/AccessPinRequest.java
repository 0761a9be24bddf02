/*
 * Carries one request whose five string fields Gson writes as a JSON object, naming each key after
 * its @SerializedName annotation. Setters fill the fields one at a time, and the session key given
 * to setSessionKey is stored as devAuthCode.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class AccessPinRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("userId")
    private String userId;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("accessPin")
    private String accessPin;

    @SerializedName("devAuthCode")
    private String devAuthCode;

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        // There is no separate session-key field, so the key is sent under the JSON key
        // devAuthCode.
        this.devAuthCode = sessionKey;
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMpaId(String mpaId) {
        this.mpaId = mpaId;
    }

    public void setAccessPin(String accessPin) {
        this.accessPin = accessPin;
    }

    @Override
    public String toString() {
        // Values appear in field order, quoted and without names; a field that was never set
        // prints as 'null'.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + userId + '\'' +
                ", '" + mpaId + '\'' +
                ", '" + accessPin + '\'' +
                ", '" + devAuthCode + '\'' +
                ", " + isSessionRequired() +
                '}';
    }

}

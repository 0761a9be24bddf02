/*
 * Builds one request of twelve string fields that Gson writes as JSON under the annotated keys,
 * and plugs it into two interfaces. Through RequestKeyHolder, the request key is read and written
 * as pinData, so it is serialized under that key. Through SessionPayload, the session key lands in
 * devAuthCode and isSessionRequired is fixed at true. The remaining fields are set one by one
 * through plain setters, and all fields start null.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.RequestKeyHolder;
import cc.obvito.sdk.net.response.SessionPayload;

public class PinCardRequest implements RequestKeyHolder, SessionPayload {

    @SerializedName("pinData")
    private String pinData;

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("userId")
    private String userId;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("idType")
    private String idType;

    @SerializedName("idValue")
    private String idValue;

    @SerializedName("telNo")
    private String telNo;

    @SerializedName("email")
    private String email;

    @SerializedName("pan")
    private String pan;

    @SerializedName("panExpDate")
    private String panExpDate;

    @SerializedName("devAuthCode")
    private String devAuthCode;

    @Override
    public String getRequestKey() {
        // The request key has no field of its own; it is simply pinData, so this returns null
        // until setRequestKey has been called.
        return pinData;
    }

    @Override
    public void setRequestKey(String request) {
        // Replaces any earlier pinData, since both request-key methods share that one field.
        this.pinData = request;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.devAuthCode = sessionKey;
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMpaId(String mpaId) {
        this.mpaId = mpaId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanExpDate(String panExpDate) {
        this.panExpDate = panExpDate;
    }

    @Override
    public String toString() {
        // pinData is printed twice, first directly and last through getRequestKey, so both spots
        // always show the same value; the session flag comes just before that last entry.
        return getClass().getSimpleName() + '{' +
                "'" + pinData + '\'' +
                ", '" + txnType + '\'' +
                ", '" + userId + '\'' +
                ", '" + mpaId + '\'' +
                ", '" + userName + '\'' +
                ", '" + idType + '\'' +
                ", '" + idValue + '\'' +
                ", '" + telNo + '\'' +
                ", '" + email + '\'' +
                ", '" + pan + '\'' +
                ", '" + panExpDate + '\'' +
                ", '" + devAuthCode + '\'' +
                ", " + isSessionRequired() +
                ", '" + getRequestKey() + '\'' +
                '}';
    }
}

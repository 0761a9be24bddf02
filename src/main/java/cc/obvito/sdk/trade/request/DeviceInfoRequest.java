/*
 * Gathers twenty string fields into one request that Gson writes as JSON, with each key taken from
 * its @SerializedName annotation. Unlike the session-bound requests, it has no devAuthCode field:
 * setSessionKey discards its argument and isSessionRequired returns false. Every value, including
 * flag-like fields such as isRoot and isNFC, is kept as text and passed through unchanged, so the
 * caller decides its exact format. Each field starts null and is filled by its own setter.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import cc.obvito.sdk.net.response.SessionPayload;

public class DeviceInfoRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("userId")
    private String userId;

    @SerializedName("isRoot")
    private String isRoot;

    @SerializedName("deviceModel")
    private String deviceModel;

    @SerializedName("deviceSn")
    private String deviceSn;

    @SerializedName("osType")
    private String osType;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceUniqId")
    private String deviceUniqId;

    @SerializedName("mac")
    private String mac;

    @SerializedName("imei")
    private String imei;

    @SerializedName("walletName")
    private String walletName;

    @SerializedName("walletSignature")
    private String walletSignature;

    @SerializedName("walletVersion")
    private String walletVersion;

    @SerializedName("isNFC")
    private String isNFC;

    @SerializedName("isSeFlag")
    private String isSeFlag;

    @SerializedName("seId")
    private String seId;

    @SerializedName("gpsLocation")
    private String gpsLocation;

    @SerializedName("accessPin")
    private String accessPin;

    @SerializedName("deviceHash")
    private String deviceHash;

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    /**
     * The body is empty, so the key is dropped and calling this has no effect on the serialized
     * output or on toString.
     */
    @Override
    public void setSessionKey(String sessionKey) {
    }

    @Override
    public boolean isSessionRequired() {
        // This is a constant false, which matches the lack of any field that could hold a session
        // key.
        return false;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The value is stored as a string, not a boolean, so Gson writes it as a JSON string exactly
     * as passed.
     */
    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceUniqId(String deviceUniqId) {
        this.deviceUniqId = deviceUniqId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public void setWalletSignature(String walletSignature) {
        this.walletSignature = walletSignature;
    }

    public void setWalletVersion(String walletVersion) {
        this.walletVersion = walletVersion;
    }

    /**
     * As with isRoot, the text is sent verbatim as a JSON string rather than converted to a
     * boolean.
     */
    public void setIsNFC(String isNFC) {
        this.isNFC = isNFC;
    }

    public void setIsSeFlag(String isSeFlag) {
        this.isSeFlag = isSeFlag;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    /**
     * Whatever is set here is written to the JSON under accessPin and also appears in the toString
     * output.
     */
    public void setAccessPin(String accessPin) {
        this.accessPin = accessPin;
    }

    @Override
    public String toString() {
        // Prints all twenty fields in declaration order, quoted and unnamed, and then the fixed
        // false flag; with nothing set, the output is twenty 'null' entries followed by false.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + userId + '\'' +
                ", '" + isRoot + '\'' +
                ", '" + deviceModel + '\'' +
                ", '" + deviceSn + '\'' +
                ", '" + osType + '\'' +
                ", '" + osVersion + '\'' +
                ", '" + deviceId + '\'' +
                ", '" + deviceUniqId + '\'' +
                ", '" + mac + '\'' +
                ", '" + imei + '\'' +
                ", '" + walletName + '\'' +
                ", '" + walletSignature + '\'' +
                ", '" + walletVersion + '\'' +
                ", '" + isNFC + '\'' +
                ", '" + isSeFlag + '\'' +
                ", '" + seId + '\'' +
                ", '" + gpsLocation + '\'' +
                ", '" + accessPin + '\'' +
                ", '" + deviceHash + '\'' +
                ", " + isSessionRequired() +
                '}';
    }

    /**
     * Although this setter is declared after toString, deviceHash is already part of that output
     * and of the JSON, like every other field.
     */
    public void setDeviceHash(String deviceHash) {
        this.deviceHash = deviceHash;
    }

}

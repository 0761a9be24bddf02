/*
 * Holds identifying values of the device hardware as plain strings, filled through setters and
 * printed by toString. Nothing is validated or defaulted, so any field never set stays null.
 */
package cc.obvito.sdk.device.info;

public class PhoneHardwareInfo {
    private String terminalType;
    private String terminalSn;
    private String androidId;
    private String imei;
    private String mac;
    /**
     * Kept as text rather than a boolean, so toString prints exactly what the caller passed.
     */
    private String isSupportNfc;

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getTerminalSn() {
        return terminalSn;
    }

    public void setTerminalSn(String terminalSn) {
        this.terminalSn = terminalSn;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Each value is wrapped in single quotes, so a field never set prints as 'null'.
     */
    @Override
    public String toString() {
        return "PhoneHardwareInfo{" +
                "terminalType='" + terminalType + '\'' +
                ", terminalSn='" + terminalSn + '\'' +
                ", androidId='" + androidId + '\'' +
                ", imei='" + imei + '\'' +
                ", mac='" + mac + '\'' +
                ", isSupportNfc='" + isSupportNfc + '\'' +
                '}';
    }

    public void setIsSupportNfc(String isSupportNfc) {
        this.isSupportNfc = isSupportNfc;
    }
}

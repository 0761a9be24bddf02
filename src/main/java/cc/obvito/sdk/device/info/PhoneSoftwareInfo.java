/*
 * Holds the operating system and application details of the phone as plain strings, set and read
 * through matching accessors. Nothing is checked or defaulted, so an unset field stays null and
 * toString prints it as 'null'.
 */
package cc.obvito.sdk.device.info;

public class PhoneSoftwareInfo {
    private String mobileOsType;
    private String mobileOsVersion;
    private String mobileAppName;
    private String mobileAppSign;
    private String mobileAppVersion;

    public String getMobileOsType() {
        return mobileOsType;
    }

    public void setMobileOsType(String mobileOsType) {
        this.mobileOsType = mobileOsType;
    }

    public String getMobileOsVersion() {
        return mobileOsVersion;
    }

    public void setMobileOsVersion(String mobileOsVersion) {
        this.mobileOsVersion = mobileOsVersion;
    }

    public String getMobileAppName() {
        return mobileAppName;
    }

    public void setMobileAppName(String mobileAppName) {
        this.mobileAppName = mobileAppName;
    }

    public String getMobileAppSign() {
        return mobileAppSign;
    }

    public void setMobileAppSign(String mobileAppSign) {
        this.mobileAppSign = mobileAppSign;
    }

    public String getMobileAppVersion() {
        return mobileAppVersion;
    }

    public void setMobileAppVersion(String mobileAppVersion) {
        this.mobileAppVersion = mobileAppVersion;
    }

    /**
     * All five fields are printed in declaration order, each in single quotes.
     */
    @Override
    public String toString() {
        return "PhoneSoftwareInfo{" +
                "mobileOsType='" + mobileOsType + '\'' +
                ", mobileOsVersion='" + mobileOsVersion + '\'' +
                ", mobileAppName='" + mobileAppName + '\'' +
                ", mobileAppSign='" + mobileAppSign + '\'' +
                ", mobileAppVersion='" + mobileAppVersion + '\'' +
                '}';
    }
}

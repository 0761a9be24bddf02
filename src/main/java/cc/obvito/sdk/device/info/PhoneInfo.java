/*
 * Pairs one hardware record with one software record of the phone. It holds the two references as
 * given, and its toString nests the toString output of each part.
 */
package cc.obvito.sdk.device.info;

public class PhoneInfo {
    private PhoneHardwareInfo phoneHardwareInfo;
    private PhoneSoftwareInfo phoneSoftwareInfo;

    public PhoneSoftwareInfo getPhoneSoftwareInfo() {
        return phoneSoftwareInfo;
    }

    public void setPhoneHardwareInfo(PhoneHardwareInfo phoneHardwareInfo) {
        this.phoneHardwareInfo = phoneHardwareInfo;
    }

    public void setPhoneSoftwareInfo(PhoneSoftwareInfo phoneSoftwareInfo) {
        this.phoneSoftwareInfo = phoneSoftwareInfo;
    }

    public PhoneHardwareInfo getPhoneHardwareInfo() {
        return phoneHardwareInfo;
    }

    /**
     * A missing part prints as a bare null, without the quotes that the parts put around their own
     * fields.
     */
    @Override
    public String toString() {
        return "PhoneInfo{" +
                "phoneHardwareInfo=" + phoneHardwareInfo +
                ", phoneSoftwareInfo=" + phoneSoftwareInfo +
                '}';
    }
}

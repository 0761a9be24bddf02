package com.dordatro.android.vo;

/**
 * The ID-card engine's result for an image file: the recognition status (1 recognised), the side
 * it saw ("正面" front, "背面" back) and the fields read from that side.
 */
public class IDCard {

    private int recogStatus;
    private String type;
    private String name;
    private String cardNo;
    private String sex;
    private String ethnicity;
    private String birth;
    private String address;
    private String cover;
    private String authority;
    private String period;

    public int getRecogStatus() {
        return recogStatus;
    }

    public void setRecogStatus(int recogStatus) {
        this.recogStatus = recogStatus;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getSex() {
        return sex;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthority() {
        return authority;
    }

    public String getPeriod() {
        return period;
    }
}

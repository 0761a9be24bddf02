/*
 * Carries the privacy agreement switch, version and H5 page address as three strings. ISUSED
 * starts as the text "true" while the other two start empty, so an instance whose ISUSED is never
 * set reports the agreement as in use. The flag is a String, so a caller compares text rather than
 * reading a boolean.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 隐私协议
 */

public class PrivacyVo extends YTBaseVo {


    /**
     * <col colname="ISUSED" type="String" comment="是否使用协议 true使用 false不使用"/>
     * <col colname="PROT_VER" type="String" comment="协议版本"/>
     * <col colname="PROT_URL" type="String" comment="H5协议路徑"/>
     */

    private String ISUSED = "true";
    private String PROT_VER = "";
    private String PROT_URL = "";

    public String getISUSED() {
        return ISUSED;
    }

    public String getPROT_URL() {
        return PROT_URL;
    }

    public String getPROT_VER() {
        return PROT_VER;
    }

    public void setISUSED(String ISUSED) {
        this.ISUSED = ISUSED;
    }

    public void setPROT_URL(String PROT_URL) {
        this.PROT_URL = PROT_URL;
    }

    public void setPROT_VER(String PROT_VER) {
        this.PROT_VER = PROT_VER;
    }
}

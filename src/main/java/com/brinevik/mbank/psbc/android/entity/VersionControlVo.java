/*
 * Holds update control data: the lowest allowed version, the newest version, and the update text
 * and address. All are strings defaulting to empty, with plain accessors.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 更新控制VO
 */

public class VersionControlVo extends YTBaseVo {

    /**
     * <col colname="AVC_VER_MIN" type="String" comment="最低版本"/>
     * <col colname="AVC_VER_NO" type="String" comment="最新版本"/>
     * <col colname="VER_DESC" type="String" comment="更新描述"/>
     * <col colname="VER_URL" type="String" comment="更新地址"/>
     */
    private String AVC_VER_MIN = "";
    /**
     * Versions are text, so comparing AVC_VER_NO with AVC_VER_MIN through compareTo orders them
     * character by character and puts "10" before "9".
     */
    private String AVC_VER_NO = "";
    private String VER_DESC = "";
    private String VER_URL = "";

    /**
     * Getters return the stored text unchanged, so an unset version reads as "".
     */
    public String getAVC_VER_MIN() {
        return AVC_VER_MIN;
    }

    public String getAVC_VER_NO() {
        return AVC_VER_NO;
    }

    public String getVER_DESC() {
        return VER_DESC;
    }

    public String getVER_URL() {
        return VER_URL;
    }

    public void setAVC_VER_MIN(String AVC_VER_MIN) {
        this.AVC_VER_MIN = AVC_VER_MIN;
    }

    public void setAVC_VER_NO(String AVC_VER_NO) {
        this.AVC_VER_NO = AVC_VER_NO;
    }

    public void setVER_DESC(String VER_DESC) {
        this.VER_DESC = VER_DESC;
    }

    public void setVER_URL(String VER_URL) {
        this.VER_URL = VER_URL;
    }
}

/*
 * Holds the update decision for the registration check: IS_NEED_UPD plus a description and an
 * address. It also defines three string codes, for no update, optional update and forced update.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 功能：版本升级注册配置接口
 */
public class VersionInfoVo extends YTBaseVo {
    /**
     * <col colname="IS_NEED_UPD" type="String" comment="是否需要更新"/>
     * <col colname="VER_DESC" type="String" comment="版本描述"/>
     * <col colname="VER_URL" type="String" comment="版本地址"/>
     */
    private static final long serialVersionUID = -9163814378407974954L;

    /**
     * IS_NEED_UPD starts empty, which matches none of the three codes below.
     */
    private String IS_NEED_UPD = "";
    private String VER_DESC = "";
    private String VER_URL = "";

    /**
     * The codes are the Strings "0", "1" and "2", so a check uses equals. Comparing with == can
     * fail for equal text produced by a parser.
     */
    public static final String FLAG_PUD_NO = "0"; //当前是最新版本,无需更新

    public static final String FLAG_PUD_OPT = "1"; //当前提示为选择版本,可选择更新或取消

    public static final String FLAG_PUD_FORCE = "2"; //当前更新为强制更新,不提示更新或取消

    public String getIS_NEED_UPD() {
        return IS_NEED_UPD;
    }

    public String getVER_DESC() {
        return VER_DESC;
    }

    public String getVER_URL() {
        return VER_URL;
    }

    public void setIS_NEED_UPD(String IS_NEED_UPD) {
        this.IS_NEED_UPD = IS_NEED_UPD;
    }

    public void setVER_DESC(String VER_DESC) {
        this.VER_DESC = VER_DESC;
    }

    public void setVER_URL(String VER_URL) {
        this.VER_URL = VER_URL;
    }
}

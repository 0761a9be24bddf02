/*
 * Describes one theme with its ID, in-use flag, name, full-image path, menu icon path and MD5
 * value, all strings defaulting to empty. It shares CustomSkinVo's four fields and adds SKIN_ID
 * and IS_USED, with setters that store values unchecked.
 */
package com.brinevik.mbank.psbc.android.entity.skin;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 说明：主题vo。自定义主题用Vo。
 *
 */
public class SkinVo extends YTBaseVo {

    private static final long serialVersionUID = +111111111111L;
    private String SKIN_ID = "";
    /**
     * IS_USED is a string, not a boolean, and the class defines no accepted values, so code
     * testing it must compare text, and an unset flag reads as "".
     */
    private String IS_USED = "";
    private String SKIN_NAME = "";
    private String FILE_PATH = "";
    private String MENU_ICON_PATH = "";
    private String MD5_VALUE = "";

    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public String getIS_USED() {
        return IS_USED;
    }

    public String getMD5_VALUE() {
        return MD5_VALUE;
    }

    public String getMENU_ICON_PATH() {
        return MENU_ICON_PATH;
    }

    public String getSKIN_ID() {
        return SKIN_ID;
    }

    public String getSKIN_NAME() {
        return SKIN_NAME;
    }

    public void setFILE_PATH(String filePath) {
        FILE_PATH = filePath;
    }

    public void setIS_USED(String isUsed) {
        IS_USED = isUsed;
    }

    public void setMD5_VALUE(String md5Value) {
        MD5_VALUE = md5Value;
    }

    public void setMENU_ICON_PATH(String menuIconPath) {
        MENU_ICON_PATH = menuIconPath;
    }

    public void setSKIN_ID(String skinId) {
        SKIN_ID = skinId;
    }

    public void setSKIN_NAME(String skinName) {
        SKIN_NAME = skinName;
    }

}

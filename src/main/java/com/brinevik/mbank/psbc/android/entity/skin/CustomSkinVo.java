/*
 * Describes a custom theme by its file path, menu icon path, MD5 value and name, all strings
 * defaulting to empty. The class stores the MD5 value but computes and checks nothing against it,
 * and its setters accept any text, including null.
 */
package com.brinevik.mbank.psbc.android.entity.skin;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 说明：主题解析。自定义主题用Vo。
 *
 */
public class CustomSkinVo extends YTBaseVo {

    private static final long serialVersionUID = +111111111114L;
    private String FILE_PATH = "";
    private String MD5_VALUE = "";
    private String MENU_ICON_PATH = "";
    private String SKIN_NAME = "";

    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public String getMD5_VALUE() {
        return MD5_VALUE;
    }

    public String getMENU_ICON_PATH() {
        return MENU_ICON_PATH;
    }

    public String getSKIN_NAME() {
        return SKIN_NAME;
    }

    public void setFILE_PATH(String filePath) {
        FILE_PATH = filePath;
    }

    public void setMD5_VALUE(String md5Value) {
        MD5_VALUE = md5Value;
    }

    public void setMENU_ICON_PATH(String menuIconPath) {
        MENU_ICON_PATH = menuIconPath;
    }

    public void setSKIN_NAME(String skinName) {
        SKIN_NAME = skinName;
    }

}

/*
 * Describes one theme entry for preview-image download: MD5 value, file ID, skin ID, name, type,
 * full-image path and home-menu icon path, all strings defaulting to empty. SkinThumbnailListVo
 * holds these in a list. Nothing here downloads files or checks the MD5 value; the class only
 * stores what the setters or a parser give it.
 */
package com.brinevik.mbank.psbc.android.entity.skin;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 说明：主题预览图下载。系统级主题要下载预览图。
 *
 */
public class SkinThumbnailVo extends YTBaseVo {

    private static final long serialVersionUID = +111111111113L;

    private String MD5_VALUE = "";//md5值
    private String SKIN_FILE_ID = "";//文件ID
    private String SKIN_ID = "";//系统级主题要配皮肤ID
    private String SKIN_NAME = "";//皮肤名称
    /**
     * SKIN_TYPE is free text here; no constants or checks limit its values.
     */
    private String SKIN_TYPE = "";//皮肤类型
    private String FILE_PATH = "";//原图文件路径
    private String MENU_ICON_PATH = "";//主页菜单图标路径

    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public String getMD5_VALUE() {
        return MD5_VALUE;
    }

    public String getMENU_ICON_PATH() {
        return MENU_ICON_PATH;
    }

    public String getSKIN_FILE_ID() {
        return SKIN_FILE_ID;
    }

    public String getSKIN_ID() {
        return SKIN_ID;
    }

    public String getSKIN_NAME() {
        return SKIN_NAME;
    }

    public String getSKIN_TYPE() {
        return SKIN_TYPE;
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

    public void setSKIN_FILE_ID(String skinFileId) {
        SKIN_FILE_ID = skinFileId;
    }

    public void setSKIN_ID(String skinId) {
        SKIN_ID = skinId;
    }

    public void setSKIN_NAME(String skinName) {
        SKIN_NAME = skinName;
    }

    public void setSKIN_TYPE(String skinType) {
        SKIN_TYPE = skinType;
    }
}

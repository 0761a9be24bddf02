/*
 * Holds one configurable banner as eleven strings (ids, sort key, file details, click target,
 * title, content and date range). Each starts as "" and is reached through plain getters and
 * setters.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 动态配置广告
 */
public class DynamicBannersVo extends YTBaseVo {

    private static final long serialVersionUID = 4899538278040152828L;

    private String ADV_ID = ""; // 广告ID
    /**
     * SORT is text, so ordering banners by String comparison puts "10" before "2"; parse it to an
     * integer first when numeric order is needed.
     */
    private String SORT = ""; // 排序号
    private String FILE_PATH = ""; // 文件路径
    private String ADV_TYPE = ""; // 广告类型
    /**
     * FILE_SIZE is also text, and this class fixes no unit for it.
     */
    private String FILE_SIZE = ""; // 文件大小
    private String ADV_CLICK_URL = ""; // 广告点击地址
    private String ADV_TITLE = ""; // 广告标题
    private String FILE_ID = ""; // 文件ID
    private String ADV_CONTENT = ""; // 内容
    /**
     * START_DATE and END_DATE are raw strings; any check of whether a banner is current must parse
     * them with the format of whatever produced this data.
     */
    private String START_DATE = ""; // 开始日期
    private String END_DATE = ""; // 结束日期

    public String getADV_CLICK_URL() {
        return ADV_CLICK_URL;
    }

    public String getADV_CONTENT() {
        return ADV_CONTENT;
    }

    public String getADV_ID() {
        return ADV_ID;
    }

    public String getADV_TITLE() {
        return ADV_TITLE;
    }

    public String getADV_TYPE() {
        return ADV_TYPE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public String getFILE_ID() {
        return FILE_ID;
    }

    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public String getFILE_SIZE() {
        return FILE_SIZE;
    }

    public String getSORT() {
        return SORT;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public void setADV_CLICK_URL(String aDV_CLICK_URL) {
        ADV_CLICK_URL = aDV_CLICK_URL;
    }

    public void setADV_CONTENT(String aDV_CONTENT) {
        ADV_CONTENT = aDV_CONTENT;
    }

    public void setADV_ID(String aDV_ID) {
        ADV_ID = aDV_ID;
    }

    public void setADV_TITLE(String aDV_TITLE) {
        ADV_TITLE = aDV_TITLE;
    }

    public void setADV_TYPE(String aDV_TYPE) {
        ADV_TYPE = aDV_TYPE;
    }

    public void setEND_DATE(String eND_DATE) {
        END_DATE = eND_DATE;
    }

    public void setFILE_ID(String fILE_ID) {
        FILE_ID = fILE_ID;
    }

    public void setFILE_PATH(String fILE_PATH) {
        FILE_PATH = fILE_PATH;
    }

    public void setFILE_SIZE(String fILE_SIZE) {
        FILE_SIZE = fILE_SIZE;
    }

    public void setSORT(String sORT) {
        SORT = sORT;
    }

    public void setSTART_DATE(String sTART_DATE) {
        START_DATE = sTART_DATE;
    }
}

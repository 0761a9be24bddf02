/*
 * Holds one fund's listing data as sixteen strings. The sixteen-argument constructor sets them all
 * together, and the getters and setters then read or replace them one at a time. toString renders
 * every field in declaration order.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 资讯基金信息对象
 */
public class FirstFundVo extends YTBaseVo {


    /**
     * Each "" initializer runs before the constructor body and is then overwritten by its
     * argument, so the defaults survive only if an instance is made without this constructor. If
     * Gson builds this type, it finds no no-argument constructor and allocates instances without
     * running initializers, so fields missing from the JSON end up null rather than "".
     */
    private String FUNC_CODE = ""; // 基金代码

    private String FUNC_NAME = ""; // 基金名称

    private String FUNC_TYPE = ""; // 基金类型

    private String FUNC_COMPANY_CODE = ""; // 基金管理公司代码

    private String TJZSCS = ""; // 投资者参数

    /**
     * The buy status is kept as text, and this class gives no meaning to its values.
     */
    private String BUY_STATUS = ""; // 普通用户购买状态

    private String PER_LOW_SG_SUB = ""; // 普通用户申购金额

    private String PER_LOW_RG_SUB = ""; // 普通用户认购金额

    private String YJHJS = ""; // 月涨幅

    private String RXJJ = ""; // 日涨幅

    private String YXJJ = ""; // 周涨幅

    private String JJZT = ""; // 基金状态

    /**
     * UNIT_NET and NET_DATE are raw text. To read the unit value as a number it must be parsed,
     * and Double.parseDouble throws NumberFormatException for "" and NullPointerException for
     * null.
     */
    private String UNIT_NET = ""; // 单位净值

    private String NET_DATE = ""; // 净值日期

    private String MONTH_SEVENDAY = ""; // 七日年化

    private String YEAR_MILLION = ""; // 万份收益

    /**
     * All sixteen parameters are positional Strings in the same order as the field declarations.
     * Swapping two neighbours, such as YJHJS and RXJJ, compiles silently and stores each value in
     * the other field.
     */
    public FirstFundVo(String fUNC_CODE, String fUNC_NAME, String fUNC_TYPE, String fUNC_COMPANY_CODE, String tJZSCS, String bUY_STATUS, String pER_LOW_SG_SUB, String pER_LOW_RG_SUB, String yJHJS, String rXJJ, String yXJJ, String jJZT, String uNIT_NET, String nET_DATE, String mONTH_SEVENDAY, String yEAR_MILLION) {
        FUNC_CODE = fUNC_CODE;
        FUNC_NAME = fUNC_NAME;
        FUNC_TYPE = fUNC_TYPE;
        FUNC_COMPANY_CODE = fUNC_COMPANY_CODE;
        TJZSCS = tJZSCS;
        BUY_STATUS = bUY_STATUS;
        PER_LOW_SG_SUB = pER_LOW_SG_SUB;
        PER_LOW_RG_SUB = pER_LOW_RG_SUB;
        YJHJS = yJHJS;
        RXJJ = rXJJ;
        YXJJ = yXJJ;
        JJZT = jJZT;
        UNIT_NET = uNIT_NET;
        NET_DATE = nET_DATE;
        MONTH_SEVENDAY = mONTH_SEVENDAY;
        YEAR_MILLION = yEAR_MILLION;
    }

    public String getBUY_STATUS() {
        return BUY_STATUS;
    }

    public String getFUNC_CODE() {
        return FUNC_CODE;
    }

    public String getFUNC_COMPANY_CODE() {
        return FUNC_COMPANY_CODE;
    }

    public String getFUNC_NAME() {
        return FUNC_NAME;
    }

    public String getFUNC_TYPE() {
        return FUNC_TYPE;
    }

    public String getJJZT() {
        return JJZT;
    }

    public String getMONTH_SEVENDAY() {
        return MONTH_SEVENDAY;
    }

    public String getNET_DATE() {
        return NET_DATE;
    }

    public String getPER_LOW_RG_SUB() {
        return PER_LOW_RG_SUB;
    }

    public String getPER_LOW_SG_SUB() {
        return PER_LOW_SG_SUB;
    }

    public String getRXJJ() {
        return RXJJ;
    }

    public String getTJZSCS() {
        return TJZSCS;
    }

    public String getUNIT_NET() {
        return UNIT_NET;
    }

    public String getYEAR_MILLION() {
        return YEAR_MILLION;
    }

    public String getYJHJS() {
        return YJHJS;
    }

    public String getYXJJ() {
        return YXJJ;
    }

    public void setBUY_STATUS(String bUY_STATUS) {
        BUY_STATUS = bUY_STATUS;
    }

    public void setFUNC_CODE(String fUNC_CODE) {
        FUNC_CODE = fUNC_CODE;
    }

    public void setFUNC_COMPANY_CODE(String fUNC_COMPANY_CODE) {
        FUNC_COMPANY_CODE = fUNC_COMPANY_CODE;
    }

    public void setFUNC_NAME(String fUNC_NAME) {
        FUNC_NAME = fUNC_NAME;
    }

    public void setFUNC_TYPE(String fUNC_TYPE) {
        FUNC_TYPE = fUNC_TYPE;
    }

    public void setJJZT(String jJZT) {
        JJZT = jJZT;
    }

    public void setMONTH_SEVENDAY(String mONTH_SEVENDAY) {
        MONTH_SEVENDAY = mONTH_SEVENDAY;
    }

    public void setNET_DATE(String nET_DATE) {
        NET_DATE = nET_DATE;
    }

    public void setPER_LOW_RG_SUB(String pER_LOW_RG_SUB) {
        PER_LOW_RG_SUB = pER_LOW_RG_SUB;
    }

    public void setPER_LOW_SG_SUB(String pER_LOW_SG_SUB) {
        PER_LOW_SG_SUB = pER_LOW_SG_SUB;
    }

    public void setRXJJ(String rXJJ) {
        RXJJ = rXJJ;
    }

    public void setTJZSCS(String tJZSCS) {
        TJZSCS = tJZSCS;
    }

    public void setUNIT_NET(String uNIT_NET) {
        UNIT_NET = uNIT_NET;
    }

    public void setYEAR_MILLION(String yEAR_MILLION) {
        YEAR_MILLION = yEAR_MILLION;
    }

    public void setYJHJS(String yJHJS) {
        YJHJS = yJHJS;
    }

    public void setYXJJ(String yXJJ) {
        YXJJ = yXJJ;
    }

    @Override
    public String toString() {
        // Builds FirstFundVo{FUNC_CODE='…', …} with every field quoted in declaration order.
        // String concatenation prints a null field as null, so a fund constructed with a null name
        // shows FUNC_NAME='null'.
        return "FirstFundVo{" +
                "FUNC_CODE='" + FUNC_CODE + '\'' +
                ", FUNC_NAME='" + FUNC_NAME + '\'' +
                ", FUNC_TYPE='" + FUNC_TYPE + '\'' +
                ", FUNC_COMPANY_CODE='" + FUNC_COMPANY_CODE + '\'' +
                ", TJZSCS='" + TJZSCS + '\'' +
                ", BUY_STATUS='" + BUY_STATUS + '\'' +
                ", PER_LOW_SG_SUB='" + PER_LOW_SG_SUB + '\'' +
                ", PER_LOW_RG_SUB='" + PER_LOW_RG_SUB + '\'' +
                ", YJHJS='" + YJHJS + '\'' +
                ", RXJJ='" + RXJJ + '\'' +
                ", YXJJ='" + YXJJ + '\'' +
                ", JJZT='" + JJZT + '\'' +
                ", UNIT_NET='" + UNIT_NET + '\'' +
                ", NET_DATE='" + NET_DATE + '\'' +
                ", MONTH_SEVENDAY='" + MONTH_SEVENDAY + '\'' +
                ", YEAR_MILLION='" + YEAR_MILLION + '\'' +
                '}';
    }
}

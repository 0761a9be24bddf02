/*
 * Holds one fund row as twelve strings reached through plain getters and setters, all starting as
 * ""; toString renders ten of them.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class FundVo extends YTBaseVo {

    /**
     * Unlike FirstFundVo, this class has no constructor with arguments, so a new object starts
     * with every field "" and is filled by setters or a deserializer.
     */
    private String JJDM = ""; // 基金代码
    private String FUNC_NAME = ""; // 基金名称
    private String FUNC_TYPE = ""; // 基金类型
    /**
     * Rates and returns such as MONTH_SEVENDAY and SYLLL are text. The class does no parsing, so
     * numeric sorting or formatting must convert them first and handle "" on its own branch.
     */
    private String MONTH_SEVENDAY = ""; // 7日年化收益率
    private String ZJSSZ = ""; // 基金总净资产
    private String YEAR_MILLION = ""; // 万份收益
    private String SSZJ = ""; // 实时总净值
    private String JJZT = ""; // 基金状态
    private String YJHJS = ""; // 月涨幅
    private String SYLLL = ""; // 近七日收益率
    private String QUARTER_MILLION = ""; // 近多日收益率
    /**
     * UTIL_NOW_MILLION has a getter and setter like the others but does not appear in the toString
     * output.
     */
    private String UTIL_NOW_MILLION = "";

    public String getFUNC_NAME() {
        return FUNC_NAME;
    }

    public String getFUNC_TYPE() {
        return FUNC_TYPE;
    }

    public String getJJDM() {
        return JJDM;
    }

    public String getJJZT() {
        return JJZT;
    }

    public String getMONTH_SEVENDAY() {
        return MONTH_SEVENDAY;
    }

    public String getQUARTER_MILLION() {
        return QUARTER_MILLION;
    }

    public String getSSZJ() {
        return SSZJ;
    }

    public String getSYLLL() {
        return SYLLL;
    }

    public String getUTIL_NOW_MILLION() {
        return UTIL_NOW_MILLION;
    }

    public String getYEAR_MILLION() {
        return YEAR_MILLION;
    }

    public String getYJHJS() {
        return YJHJS;
    }

    public String getZJSSZ() {
        return ZJSSZ;
    }

    public void setFUNC_NAME(String fUNC_NAME) {
        FUNC_NAME = fUNC_NAME;
    }

    public void setFUNC_TYPE(String fUNC_TYPE) {
        FUNC_TYPE = fUNC_TYPE;
    }

    public void setJJDM(String jJDM) {
        JJDM = jJDM;
    }

    public void setJJZT(String jJZT) {
        JJZT = jJZT;
    }

    public void setMONTH_SEVENDAY(String mONTH_SEVENDAY) {
        MONTH_SEVENDAY = mONTH_SEVENDAY;
    }

    public void setQUARTER_MILLION(String qUARTER_MILLION) {
        QUARTER_MILLION = qUARTER_MILLION;
    }

    public void setSSZJ(String sSZJ) {
        SSZJ = sSZJ;
    }

    public void setSYLLL(String sYLLL) {
        SYLLL = sYLLL;
    }

    public void setUTIL_NOW_MILLION(String uTIL_NOW_MILLION) {
        UTIL_NOW_MILLION = uTIL_NOW_MILLION;
    }

    public void setYEAR_MILLION(String yEAR_MILLION) {
        YEAR_MILLION = yEAR_MILLION;
    }

    public void setYJHJS(String yJHJS) {
        YJHJS = yJHJS;
    }

    public void setZJSSZ(String zJSSZ) {
        ZJSSZ = zJSSZ;
    }

    @Override
    public String toString() {
        // Joins ten fields in declaration order as name='value', leaving out QUARTER_MILLION and
        // UTIL_NOW_MILLION. A default object prints FundVo{JJDM='', FUNC_NAME='', …, SYLLL=''}.
        return "FundVo{" +
                "JJDM='" + JJDM + '\'' +
                ", FUNC_NAME='" + FUNC_NAME + '\'' +
                ", FUNC_TYPE='" + FUNC_TYPE + '\'' +
                ", MONTH_SEVENDAY='" + MONTH_SEVENDAY + '\'' +
                ", ZJSSZ='" + ZJSSZ + '\'' +
                ", YEAR_MILLION='" + YEAR_MILLION + '\'' +
                ", SSZJ='" + SSZJ + '\'' +
                ", JJZT='" + JJZT + '\'' +
                ", YJHJS='" + YJHJS + '\'' +
                ", SYLLL='" + SYLLL + '\'' +
                '}';
    }
}

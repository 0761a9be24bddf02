/*
 * Holds one entry of the featured fund list as nineteen string fields, each written through its
 * setter and read through its getter, with toString rendering all of them. Every field starts as
 * an empty string, so a new instance answers "" rather than null from each getter until something
 * is set. Amounts, rates, dates and status flags are all kept as text, so parsing, comparing and
 * formatting them is left to whoever reads them.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 精选基金列表
 */

public class OptimizFundVo extends YTBaseVo {
    /**
     * <col colname="FUNC_CODE" type="String" comment="基金代码"/>
     * <col colname="FUNC_NAME" type="String" comment="基金名称"/>
     * <col colname="FUNC_TYPE" type="String" comment="基金类型"/>
     * <col colname="FUNC_COMPANY_CODE" type="String" comment="基金公司代码"/>
     * <col colname="TJZSCS" type="String" comment="投顾推荐次数"/>
     * <col colname="BUY_STATUS" type="String" comment="申购状态"/>
     * <col colname="PER_LOW_SG_SUB" type="String" comment="最低申购"/>
     * <col colname="PER_LOW_RG_SUB" type="String" comment="最低认购"/>
     * <col colname="YJHJS" type="String" comment="最新业绩后期展望"/>
     * <col colname="RXJJ" type="String" comment="最新业绩认销建议"/>
     * <col colname="YXJJ" type="String" comment="最新业绩优选建议"/>
     * <col colname="JJZT" type="String" comment="基金状态，Y -正常，N -停售"/>
     * <col colname="UNIT_NET" type="String" comment="单位净值"/>
     * <col colname="NET_DATE" type="String" comment="净值日期"/>
     * <col colname="MONTH_SEVENDAY" type="String" comment="近1月七日年化"/>
     * <col colname="YEAR_MILLION" type="String" comment="万份收益"/>
     * <col colname="SYLLL" type="String" comment="历史收益"/>
     * <col colname="QUARTER_AMOUNT_INCREASE" type="String" comment="近一季基金增长率"/>
     * <col colname="CLZJ_AMOUNT_INCREASE" type="String" comment="成立至今增长率"/>
     */


    private String FUNC_CODE ="";
    /**
     * Field names copy the upper-case column names from the list above, and every accessor repeats
     * them verbatim, as in getFUNC_NAME. Renaming a field therefore means renaming its getter, its
     * setter and its toString entry together.
     */
    private String FUNC_NAME ="";
    private String FUNC_TYPE ="";
    private String FUNC_COMPANY_CODE ="";
    private String TJZSCS ="";
    private String BUY_STATUS ="";
    /**
     * PER_LOW_SG_SUB and PER_LOW_RG_SUB are separate floors for the two purchase routes named in
     * the column list. Because they are text, a value such as "1000.00" must be parsed before an
     * entered amount is checked against it.
     */
    private String PER_LOW_SG_SUB ="";
    private String PER_LOW_RG_SUB ="";
    private String YJHJS ="";
    private String RXJJ ="";
    private String YXJJ ="";
    /**
     * Nothing here limits JJZT to the two letters the column list names. A caller testing
     * "Y".equals(getJJZT()) therefore treats the empty default, a null, or any other code as not
     * on sale.
     */
    private String JJZT ="";
    /**
     * UNIT_NET is read together with NET_DATE, the date that value applies to; neither format is
     * checked here.
     */
    private String UNIT_NET ="";
    private String NET_DATE ="";
    /**
     * MONTH_SEVENDAY and YEAR_MILLION are yield figures. Both default to "", so a fund that
     * reports neither shows blanks rather than zeros.
     */
    private String MONTH_SEVENDAY ="";
    private String YEAR_MILLION ="";
    private String SYLLL ="";
    /**
     * The two growth rates cover different spans, the latest quarter and since launch, and are
     * stored exactly as received.
     */
    private String QUARTER_AMOUNT_INCREASE ="";
    private String CLZJ_AMOUNT_INCREASE ="";

    /**
     * Accessors from here on are sorted alphabetically by field name rather than by declaration
     * order. Each getter returns the stored reference with no trimming, defaulting or null check.
     */
    public String getBUY_STATUS() {
        return BUY_STATUS;
    }

    public String getCLZJ_AMOUNT_INCREASE() {
        return CLZJ_AMOUNT_INCREASE;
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

    public String getQUARTER_AMOUNT_INCREASE() {
        return QUARTER_AMOUNT_INCREASE;
    }

    public String getRXJJ() {
        return RXJJ;
    }

    public String getSYLLL() {
        return SYLLL;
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

    /**
     * Setters store their argument as given. Passing null replaces the empty-string default, after
     * which the getter returns null and toString prints null for that field.
     */
    public void setBUY_STATUS(String BUY_STATUS) {
        this.BUY_STATUS = BUY_STATUS;
    }

    public void setCLZJ_AMOUNT_INCREASE(String CLZJ_AMOUNT_INCREASE) {
        this.CLZJ_AMOUNT_INCREASE = CLZJ_AMOUNT_INCREASE;
    }

    public void setFUNC_CODE(String FUNC_CODE) {
        this.FUNC_CODE = FUNC_CODE;
    }

    public void setFUNC_COMPANY_CODE(String FUNC_COMPANY_CODE) {
        this.FUNC_COMPANY_CODE = FUNC_COMPANY_CODE;
    }

    public void setFUNC_NAME(String FUNC_NAME) {
        this.FUNC_NAME = FUNC_NAME;
    }

    public void setFUNC_TYPE(String FUNC_TYPE) {
        this.FUNC_TYPE = FUNC_TYPE;
    }

    public void setJJZT(String JJZT) {
        this.JJZT = JJZT;
    }

    public void setMONTH_SEVENDAY(String MONTH_SEVENDAY) {
        this.MONTH_SEVENDAY = MONTH_SEVENDAY;
    }

    public void setNET_DATE(String NET_DATE) {
        this.NET_DATE = NET_DATE;
    }

    public void setPER_LOW_RG_SUB(String PER_LOW_RG_SUB) {
        this.PER_LOW_RG_SUB = PER_LOW_RG_SUB;
    }

    public void setPER_LOW_SG_SUB(String PER_LOW_SG_SUB) {
        this.PER_LOW_SG_SUB = PER_LOW_SG_SUB;
    }

    public void setQUARTER_AMOUNT_INCREASE(String QUARTER_AMOUNT_INCREASE) {
        this.QUARTER_AMOUNT_INCREASE = QUARTER_AMOUNT_INCREASE;
    }

    public void setRXJJ(String RXJJ) {
        this.RXJJ = RXJJ;
    }

    public void setSYLLL(String SYLLL) {
        this.SYLLL = SYLLL;
    }

    public void setTJZSCS(String TJZSCS) {
        this.TJZSCS = TJZSCS;
    }

    public void setUNIT_NET(String UNIT_NET) {
        this.UNIT_NET = UNIT_NET;
    }

    public void setYEAR_MILLION(String YEAR_MILLION) {
        this.YEAR_MILLION = YEAR_MILLION;
    }

    public void setYJHJS(String YJHJS) {
        this.YJHJS = YJHJS;
    }

    public void setYXJJ(String YXJJ) {
        this.YXJJ = YXJJ;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, wrapping each value in single quotes. An
        // unset field appears as FUNC_CODE='' and a code ABC appears as FUNC_CODE='ABC'.
        return "OptimizFundVo{" +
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
                ", SYLLL='" + SYLLL + '\'' +
                ", QUARTER_AMOUNT_INCREASE='" + QUARTER_AMOUNT_INCREASE + '\'' +
                ", CLZJ_AMOUNT_INCREASE='" + CLZJ_AMOUNT_INCREASE + '\'' +
                '}';
    }
}

/*
 * Holds one high-end wealth product as fifteen string fields with plain getters and setters, and
 * declares no toString of its own. All fields default to empty. Rates, amounts, terms and status
 * codes stay text, so every parse, comparison and display rule lives with the caller.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 高端理财
 */
public class VipFinanceVo extends YTBaseVo {
    /**
     * <col colname="PRODUCT_NAME" type="String" comment="产品名称"/>
     * <col colname="PRODUCT_ID" type="String" comment="产品ID"/>
     * <col colname="START_BUY_AMT" type="String" comment="起购金额"/>
     * <col colname="CPYZMS" type="String" comment="产品一句话描述"/>
     * <col colname="YEAR_EARN_RATE" type="String" comment="年化收益"/>
     * <col colname="ZD_YEAR_EARN_RATE" type="String" comment="最低年化收益"/>
     * <col colname="YJBJJZ" type="String" comment="业绩比较基准值"/>
     * <col colname="DQSY" type="String" comment="定期收益"/>
     * <col colname="QRNH" type="String" comment="七日年化"/>
     * <col colname="SFSHBXCP" type="String" comment="是否是净值型产品"/>
     * <col colname="PRODUCT_NET_AMT" type="String" comment="累计净值"/>
     * <col colname="INVEST_DEADLINE" type="String" comment="投资期限"/>
     * <col colname="GMZT" type="String" comment="购买状态 0-正常 1-暂停申购代码字典：01-暂停认购 06-暂停申购"/>
     * <col colname="SHZT" type="String" comment="赎回状态  0-赎回开放  1-赎回关闭"/>
     * <col colname="CPZT" type="String" comment="产品状态 0-正常 1-停止发售"/>
     */

    private String PRODUCT_NAME ="";
    /**
     * PRODUCT_ID is text, so an identifier with leading zeros is kept as sent.
     */
    private String PRODUCT_ID ="";
    /**
     * START_BUY_AMT is the minimum purchase as text. On the empty default, Double.parseDouble
     * throws NumberFormatException.
     */
    private String START_BUY_AMT ="";
    private String CPYZMS ="";
    /**
     * The rate fields, including annualized return, its minimum, the benchmark and the seven-day
     * figure, are stored independently; this class never derives one from another.
     */
    private String YEAR_EARN_RATE ="";
    private String ZD_YEAR_EARN_RATE ="";
    private String YJBJJZ ="";
    private String DQSY ="";
    private String QRNH ="";
    /**
     * SFSHBXCP is a yes/no flag held as text, and its exact encoding is not fixed by this class.
     */
    private String SFSHBXCP ="";
    private String PRODUCT_NET_AMT ="";
    private String INVEST_DEADLINE ="";
    /**
     * GMZT mixes two code sets per the column list: 0 and 1 as well as the two-digit 01 and 06.
     * Comparing with "1" therefore does not match "01". SHZT and CPZT each use 0 and 1.
     */
    private String GMZT ="";
    private String SHZT ="";
    private String CPZT ="";

    /**
     * Getters and setters follow alphabetical field order, not declaration order, and none checks
     * or converts its value.
     */
    public String getCPYZMS() {
        return CPYZMS;
    }

    public String getCPZT() {
        return CPZT;
    }

    public String getDQSY() {
        return DQSY;
    }

    public String getGMZT() {
        return GMZT;
    }

    public String getINVEST_DEADLINE() {
        return INVEST_DEADLINE;
    }

    public String getPRODUCT_ID() {
        return PRODUCT_ID;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public String getPRODUCT_NET_AMT() {
        return PRODUCT_NET_AMT;
    }

    public String getQRNH() {
        return QRNH;
    }

    public String getSFSHBXCP() {
        return SFSHBXCP;
    }

    public String getSHZT() {
        return SHZT;
    }

    public String getSTART_BUY_AMT() {
        return START_BUY_AMT;
    }

    public String getYEAR_EARN_RATE() {
        return YEAR_EARN_RATE;
    }

    public String getYJBJJZ() {
        return YJBJJZ;
    }

    public String getZD_YEAR_EARN_RATE() {
        return ZD_YEAR_EARN_RATE;
    }

    /**
     * Each setter stores its argument as given, so null replaces the empty default and the getter
     * then returns null.
     */
    public void setCPYZMS(String CPYZMS) {
        this.CPYZMS = CPYZMS;
    }

    public void setCPZT(String CPZT) {
        this.CPZT = CPZT;
    }

    public void setDQSY(String DQSY) {
        this.DQSY = DQSY;
    }

    public void setGMZT(String GMZT) {
        this.GMZT = GMZT;
    }

    public void setINVEST_DEADLINE(String INVEST_DEADLINE) {
        this.INVEST_DEADLINE = INVEST_DEADLINE;
    }

    public void setPRODUCT_ID(String PRODUCT_ID) {
        this.PRODUCT_ID = PRODUCT_ID;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public void setPRODUCT_NET_AMT(String PRODUCT_NET_AMT) {
        this.PRODUCT_NET_AMT = PRODUCT_NET_AMT;
    }

    public void setQRNH(String QRNH) {
        this.QRNH = QRNH;
    }

    public void setSFSHBXCP(String SFSHBXCP) {
        this.SFSHBXCP = SFSHBXCP;
    }

    public void setSHZT(String SHZT) {
        this.SHZT = SHZT;
    }

    public void setSTART_BUY_AMT(String START_BUY_AMT) {
        this.START_BUY_AMT = START_BUY_AMT;
    }

    public void setYEAR_EARN_RATE(String YEAR_EARN_RATE) {
        this.YEAR_EARN_RATE = YEAR_EARN_RATE;
    }

    public void setYJBJJZ(String YJBJJZ) {
        this.YJBJJZ = YJBJJZ;
    }

    public void setZD_YEAR_EARN_RATE(String ZD_YEAR_EARN_RATE) {
        this.ZD_YEAR_EARN_RATE = ZD_YEAR_EARN_RATE;
    }
}

/*
 * Holds one product record of twenty-one string fields with upper-case names, plus a toString that
 * prints every field.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class FinancingExcellentVo extends YTBaseVo {
	/**
	 * No field has a default, so each getter returns null until its setter runs.
	 */
	private String PRODUCT_ID;
	private String PRODUCT_NAME;
	private String ISSUE_STATUS;
	/**
	 * Rates and amounts are stored as strings exactly as received; any arithmetic or sorting by
	 * value must parse them first, and a blank or non-numeric string will fail to parse.
	 */
	private String YEAR_EARN_RATE;
	private String ZD_YEAR_EARN_RATE;
	private String CPZS;
	private String CPYZMS;
	private String PRODUCT_NET_AMT;
	private String YJBJJZ;
	private String DQSY;
	private String QRNH;
	private String WFSY;
	private String CPTJXH;
	private String TSYX;
	private String SFSHBXCP;
	private String CPBDBS;
	private String SQNH;
	private String JSYNH;
	private String JYNNH;
	private String YJFLZS;
	private String NAME;

	/**
	 * Getters and setters are in alphabetical order, not field order.
	 */
	public String getCPBDBS() {
		return CPBDBS;
	}

	public String getCPTJXH() {
		return CPTJXH;
	}

	public String getCPYZMS() {
		return CPYZMS;
	}

	public String getCPZS() {
		return CPZS;
	}

	public String getDQSY() {
		return DQSY;
	}

	public String getISSUE_STATUS() {
		return ISSUE_STATUS;
	}

	public String getJSYNH() {
		return JSYNH;
	}

	public String getJYNNH() {
		return JYNNH;
	}

	public String getNAME() {
		return NAME;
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

	public String getSQNH() {
		return SQNH;
	}

	public String getTSYX() {
		return TSYX;
	}

	public String getWFSY() {
		return WFSY;
	}

	public String getYEAR_EARN_RATE() {
		return YEAR_EARN_RATE;
	}

	public String getYJBJJZ() {
		return YJBJJZ;
	}

	public String getYJFLZS() {
		return YJFLZS;
	}

	public String getZD_YEAR_EARN_RATE() {
		return ZD_YEAR_EARN_RATE;
	}

	/**
	 * Setters store whatever they receive, null included, with no check or trimming.
	 */
	public void setCPBDBS(String CPBDBS) {
		this.CPBDBS = CPBDBS;
	}

	public void setCPTJXH(String CPTJXH) {
		this.CPTJXH = CPTJXH;
	}

	public void setCPYZMS(String CPYZMS) {
		this.CPYZMS = CPYZMS;
	}

	public void setCPZS(String CPZS) {
		this.CPZS = CPZS;
	}

	public void setDQSY(String DQSY) {
		this.DQSY = DQSY;
	}

	public void setISSUE_STATUS(String ISSUE_STATUS) {
		this.ISSUE_STATUS = ISSUE_STATUS;
	}

	public void setJSYNH(String JSYNH) {
		this.JSYNH = JSYNH;
	}

	public void setJYNNH(String JYNNH) {
		this.JYNNH = JYNNH;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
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

	public void setSQNH(String SQNH) {
		this.SQNH = SQNH;
	}

	public void setTSYX(String TSYX) {
		this.TSYX = TSYX;
	}

	public void setWFSY(String WFSY) {
		this.WFSY = WFSY;
	}

	public void setYEAR_EARN_RATE(String YEAR_EARN_RATE) {
		this.YEAR_EARN_RATE = YEAR_EARN_RATE;
	}

	public void setYJBJJZ(String YJBJJZ) {
		this.YJBJJZ = YJBJJZ;
	}

	public void setYJFLZS(String YJFLZS) {
		this.YJFLZS = YJFLZS;
	}

	public void setZD_YEAR_EARN_RATE(String ZD_YEAR_EARN_RATE) {
		this.ZD_YEAR_EARN_RATE = ZD_YEAR_EARN_RATE;
	}

	/**
	 * Fields appear in declaration order, each in single quotes; an unset field prints as 'null'.
	 * With only PRODUCT_ID set to "P1", output starts FinancingExcellentVo{PRODUCT_ID='P1',
	 * PRODUCT_NAME='null' and ends NAME='null'}.
	 */
	@Override
	public String toString() {
		return "FinancingExcellentVo{" +
				"PRODUCT_ID='" + PRODUCT_ID + '\'' +
				", PRODUCT_NAME='" + PRODUCT_NAME + '\'' +
				", ISSUE_STATUS='" + ISSUE_STATUS + '\'' +
				", YEAR_EARN_RATE='" + YEAR_EARN_RATE + '\'' +
				", ZD_YEAR_EARN_RATE='" + ZD_YEAR_EARN_RATE + '\'' +
				", CPZS='" + CPZS + '\'' +
				", CPYZMS='" + CPYZMS + '\'' +
				", PRODUCT_NET_AMT='" + PRODUCT_NET_AMT + '\'' +
				", YJBJJZ='" + YJBJJZ + '\'' +
				", DQSY='" + DQSY + '\'' +
				", QRNH='" + QRNH + '\'' +
				", WFSY='" + WFSY + '\'' +
				", CPTJXH='" + CPTJXH + '\'' +
				", TSYX='" + TSYX + '\'' +
				", SFSHBXCP='" + SFSHBXCP + '\'' +
				", CPBDBS='" + CPBDBS + '\'' +
				", SQNH='" + SQNH + '\'' +
				", JSYNH='" + JSYNH + '\'' +
				", JYNNH='" + JYNNH + '\'' +
				", YJFLZS='" + YJFLZS + '\'' +
				", NAME='" + NAME + '\'' +
				'}';
	}
}

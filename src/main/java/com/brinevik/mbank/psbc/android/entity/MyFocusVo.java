/*
 * Holds one followed item that may be a wealth product or a fund, keeping both kinds' fields in a
 * single object: product-side fields, fund-side fields and fields shared by both. Every field
 * starts as an empty string through its initializer, and with no explicit constructor the implicit
 * one keeps those defaults. Each accessor reads or replaces one field as text, with no parsing or
 * cross-field checks.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class MyFocusVo extends YTBaseVo {
	//理财字段
	private String ADD_TYP = "";// 当天加入种类
	private String ISSUE_STATUS = "";
	private String MONTH_SEVENDAY = "";// 月七日年化收益率
	private String PRODUCT_ID = "";// 产品编号
	private String PRODUCT_NAME = "";// 产品名称
	private String START_BUY_AMT = "";// 起购金额
	private String UNIT_NET = "";// 单位净值
	//基金字段
	private String JJLX = "";// 基金类型
	private String YEAR_EARN_RATE = "";// 产品年化收益
	private String YJBJJZ = "";
	private String FUNC_TYPE = "";// 基金类型
	/**
	 * The code is held as a String, so the fund code keeps its leading zero as "05" rather than
	 * becoming 5.
	 */
	private String PRODUCT_TYPE = "";// 理财产品类型 05基金
	//共有字段
	private String FUNC_NAME = "";// 基金名称
	private String JJZT = "";// 基金状态
	private String JJDM = "";// 基金代码
	private String YEAR_MILLION = "";
	private String YJHJS = "";
	private String INVEST_DEADLINE = "";// 产品期限
	private String DQSY = "";// 实际年化收益率
	private String PRODUCT_NET_AMT = "";// 产品规模
	private String ZSBZ = "";// 资产币种
	private String ZD_YEAR_EARN_RATE = "";// 年化最低收益率
	private String SFSHBXCP = "";// 是否是保险产品 01-是 02-否
	private String QRNH = "";// 实际年化收益率 存款
	private String WFSY = "";// 万份收益   存款   是万分的收益
	/**
	 * GMZT, SHZT and CPZT are not checked against their listed codes here; any string, including
	 * one outside those lists, is stored.
	 */
	private String GMZT = "";// 购买状态 1 可购买 2 撤单中 3 暂停购买
	private String SHZT = "";// 赎回状态 1 可赎回 2 撤单中 3 暂停赎回  01基金不赎回 
	private String CPZT = "";// 产品状态 1 推介期 2 建仓期 3 开放日常申赎期 4 持有期 5清盘退出

	public String getADD_TYP() {
		return ADD_TYP;
	}

	public String getCPZT() {
		return CPZT;
	}

	public String getDQSY() {
		return DQSY;
	}

	public String getFUNC_NAME() {
		return FUNC_NAME;
	}

	public String getFUNC_TYPE() {
		return FUNC_TYPE;
	}

	public String getGMZT() {
		return GMZT;
	}

	public String getINVEST_DEADLINE() {
		return INVEST_DEADLINE;
	}

	public String getISSUE_STATUS() {
		return ISSUE_STATUS;
	}

	public String getJJDM() {
		return JJDM;
	}

	public String getJJLX() {
		return JJLX;
	}

	public String getJJZT() {
		return JJZT;
	}

	public String getMONTH_SEVENDAY() {
		return MONTH_SEVENDAY;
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

	public String getPRODUCT_TYPE() {
		return PRODUCT_TYPE;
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

	public String getUNIT_NET() {
		return UNIT_NET;
	}

	public String getWFSY() {
		return WFSY;
	}

	public String getYEAR_EARN_RATE() {
		return YEAR_EARN_RATE;
	}

	public String getYEAR_MILLION() {
		return YEAR_MILLION;
	}

	public String getYJBJJZ() {
		return YJBJJZ;
	}

	public String getYJHJS() {
		return YJHJS;
	}

	public String getZD_YEAR_EARN_RATE() {
		return ZD_YEAR_EARN_RATE;
	}

	public String getZSBZ() {
		return ZSBZ;
	}

	/**
	 * Stores the value as given; a null here replaces the empty default, so later readers see
	 * null.
	 */
	public void setADD_TYP(String aDD_TYP) {
		ADD_TYP = aDD_TYP;
	}

	public void setCPZT(String cPZT) {
		CPZT = cPZT;
	}

	public void setDQSY(String dQSY) {
		DQSY = dQSY;
	}

	/**
	 * FUNC_NAME and PRODUCT_NAME are separate fields; setting one leaves the other as it was, so a
	 * fund row can carry FUNC_NAME while PRODUCT_NAME is still "".
	 */
	public void setFUNC_NAME(String fUNC_NAME) {
		FUNC_NAME = fUNC_NAME;
	}

	public void setFUNC_TYPE(String fUNC_TYPE) {
		FUNC_TYPE = fUNC_TYPE;
	}

	public void setGMZT(String gMZT) {
		GMZT = gMZT;
	}

	public void setINVEST_DEADLINE(String iNVEST_DEADLINE) {
		INVEST_DEADLINE = iNVEST_DEADLINE;
	}

	public void setISSUE_STATUS(String iSSUE_STATUS) {
		ISSUE_STATUS = iSSUE_STATUS;
	}

	/**
	 * JJDM and PRODUCT_ID are likewise independent, and nothing here keeps them equal.
	 */
	public void setJJDM(String jJDM) {
		JJDM = jJDM;
	}

	public void setJJLX(String jJLX) {
		JJLX = jJLX;
	}

	public void setJJZT(String jJZT) {
		JJZT = jJZT;
	}

	public void setMONTH_SEVENDAY(String mONTH_SEVENDAY) {
		MONTH_SEVENDAY = mONTH_SEVENDAY;
	}

	public void setPRODUCT_ID(String pRODUCT_ID) {
		PRODUCT_ID = pRODUCT_ID;
	}

	public void setPRODUCT_NAME(String pRODUCT_NAME) {
		PRODUCT_NAME = pRODUCT_NAME;
	}

	public void setPRODUCT_NET_AMT(String pRODUCT_NET_AMT) {
		PRODUCT_NET_AMT = pRODUCT_NET_AMT;
	}

	/**
	 * Changing this code does not clear the other kind's fields, so an item switched between
	 * product and fund keeps any values set earlier in the other group.
	 */
	public void setPRODUCT_TYPE(String pRODUCT_TYPE) {
		PRODUCT_TYPE = pRODUCT_TYPE;
	}

	public void setQRNH(String qRNH) {
		QRNH = qRNH;
	}

	public void setSFSHBXCP(String sFSHBXCP) {
		SFSHBXCP = sFSHBXCP;
	}

	public void setSHZT(String sHZT) {
		SHZT = sHZT;
	}

	/**
	 * The amount is stored as text, so "1000.00" and "1000" remain different strings.
	 */
	public void setSTART_BUY_AMT(String sTART_BUY_AMT) {
		START_BUY_AMT = sTART_BUY_AMT;
	}

	public void setUNIT_NET(String uNIT_NET) {
		UNIT_NET = uNIT_NET;
	}

	public void setWFSY(String wFSY) {
		WFSY = wFSY;
	}

	/**
	 * YEAR_EARN_RATE is kept apart from DQSY and QRNH; each setter changes only its own field.
	 */
	public void setYEAR_EARN_RATE(String yEAR_EARN_RATE) {
		YEAR_EARN_RATE = yEAR_EARN_RATE;
	}

	public void setYEAR_MILLION(String yEAR_MILLION) {
		YEAR_MILLION = yEAR_MILLION;
	}

	public void setYJBJJZ(String yJBJJZ) {
		YJBJJZ = yJBJJZ;
	}

	public void setYJHJS(String yJHJS) {
		YJHJS = yJHJS;
	}

	public void setZD_YEAR_EARN_RATE(String zD_YEAR_EARN_RATE) {
		ZD_YEAR_EARN_RATE = zD_YEAR_EARN_RATE;
	}

	public void setZSBZ(String zSBZ) {
		ZSBZ = zSBZ;
	}

}

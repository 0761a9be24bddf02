/*
 * Carries the detail fields of one wealth product as strings: the no-argument constructor sets
 * every field to an empty string, and each getter or setter reads or replaces one field with no
 * conversion. Amounts, rates and dates stay as text, so any parsing or formatting happens in the
 * code that reads them. Status fields such as GMZT, SHZT and CPZT hold short codes whose meanings
 * are listed beside them.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class ManageMoneyVo extends YTBaseVo {

	private String PRODUCT_ID;// 产品代码
	private String PRODUCT_NAME;// 产品名称
	private String INVEST_DEADLINE;// 产品期限
	private String PRODUCT_TYPE;// 产品类型
	private String START_BUY_AMT;// 起购金额
	private String YEAR_EARN_RATE;// 年化预期收益率
	private String ZD_YEAR_EARN_RATE;// 年化最低收益率
	private String START_COLLECT_DATE;// 收益起算日
	private String END_COLLECT_DATE;// 收益结算日
	private String ZSBZ;// 资产币种
	private String CPYZMS;// 风险等级（产品要素描述）
	private String PRODUCT_NET_AMT;// 产品规模
	private String YJBJJZ;// 业绩比较基准
	private String DQSY;// 实际年化收益率
	private String ISSUE_STATUS;
	private String SFSHBXCP;// 是否是保险产品 01-是 02-否
	private String QRNH;// 实际年化收益率
	private String WFSY;// 万份收益
	private String GMZT;// 购买状态 1 可购买 2 撤单中 3 暂停购买
	private String SHZT;// 赎回状态 1 可赎回 2 撤单中 3 暂停赎回
	private String CPZT;// 产品状态 1 推介期 2 建仓期 3 开放日常申赎期 4 持有期 5清盘退出

	/**
	 * Gives every field an empty string so a field that is never set reads as "" instead of null;
	 * when Gson creates the object it uses this no-argument constructor, so these defaults remain
	 * for keys the JSON omits.
	 */
	public ManageMoneyVo() {
		PRODUCT_ID = "";
		PRODUCT_NAME = "";
		INVEST_DEADLINE = "";
		PRODUCT_TYPE = "";
		START_BUY_AMT = "";
		YEAR_EARN_RATE = "";
		ZD_YEAR_EARN_RATE = "";
		START_COLLECT_DATE = "";
		END_COLLECT_DATE = "";
		ZSBZ = "";
		CPYZMS = "";
		PRODUCT_NET_AMT = "";
		YJBJJZ = "";
		DQSY = "";
		ISSUE_STATUS = "";
		SFSHBXCP = "";
		QRNH = "";
		WFSY = "";
		GMZT = "";
		SHZT = "";
		CPZT = "";
	}

	public String getCPYZMS() {
		return CPYZMS;
	}

	public String getCPZT() {
		return CPZT;
	}

	public String getDQSY() {
		return DQSY;
	}

	public String getEND_COLLECT_DATE() {
		return END_COLLECT_DATE;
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

	public String getSTART_COLLECT_DATE() {
		return START_COLLECT_DATE;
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

	public String getZD_YEAR_EARN_RATE() {
		return ZD_YEAR_EARN_RATE;
	}

	public String getZSBZ() {
		return ZSBZ;
	}

	/**
	 * Stores the argument unchanged; passing null replaces the empty-string default, so readers of
	 * this field must then handle null.
	 */
	public void setCPYZMS(String cPYZMS) {
		CPYZMS = cPYZMS;
	}

	public void setCPZT(String cPZT) {
		CPZT = cPZT;
	}

	public void setDQSY(String dQSY) {
		DQSY = dQSY;
	}

	public void setEND_COLLECT_DATE(String eND_COLLECT_DATE) {
		END_COLLECT_DATE = eND_COLLECT_DATE;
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

	public void setPRODUCT_ID(String pRODUCT_ID) {
		PRODUCT_ID = pRODUCT_ID;
	}

	public void setPRODUCT_NAME(String pRODUCT_NAME) {
		PRODUCT_NAME = pRODUCT_NAME;
	}

	public void setPRODUCT_NET_AMT(String pRODUCT_NET_AMT) {
		PRODUCT_NET_AMT = pRODUCT_NET_AMT;
	}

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
	 * No check is made that the amount is numeric or positive, so text such as "-1" is stored
	 * exactly as given.
	 */
	public void setSTART_BUY_AMT(String sTART_BUY_AMT) {
		START_BUY_AMT = sTART_BUY_AMT;
	}

	public void setSTART_COLLECT_DATE(String sTART_COLLECT_DATE) {
		START_COLLECT_DATE = sTART_COLLECT_DATE;
	}

	public void setWFSY(String wFSY) {
		WFSY = wFSY;
	}

	/**
	 * The rate is kept exactly as supplied, for example "4.15" stays that text, with no percent
	 * sign, rounding or parsing added here.
	 */
	public void setYEAR_EARN_RATE(String yEAR_EARN_RATE) {
		YEAR_EARN_RATE = yEAR_EARN_RATE;
	}

	public void setYJBJJZ(String yJBJJZ) {
		YJBJJZ = yJBJJZ;
	}

	public void setZD_YEAR_EARN_RATE(String zD_YEAR_EARN_RATE) {
		ZD_YEAR_EARN_RATE = zD_YEAR_EARN_RATE;
	}

	public void setZSBZ(String zSBZ) {
		ZSBZ = zSBZ;
	}

}

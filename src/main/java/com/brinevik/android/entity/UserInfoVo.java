/*
 * Holds one customer's profile and login state as a mutable bean that extends YTBaseVo, with one
 * plain getter and setter per field and no logic between them. Almost every String field starts as
 * the empty string, so a field that was never set reads as "" rather than null; a setter can still
 * store null. The two list fields start as null instead. Setters store whatever reference they are
 * given, so callers decide both what the values mean and how they are formatted.
 */
package com.brinevik.android.entity;

import java.util.ArrayList;

public class UserInfoVo extends YTBaseVo {

	/**
	 * Java serialization compares this fixed value when reading an instance back, so changing it
	 * makes previously written instances fail to deserialize.
	 */
	private static final long serialVersionUID = 8752553931471664326L;
	/**
	 * A primitive boolean that defaults to false; its accessors follow the JavaBeans boolean
	 * pattern isActive/setActive, giving a property named "active".
	 */
	private boolean isActive;
	/**
	 * The String fields below start as "", so calls such as equals or length on them work before
	 * any setter runs.
	 */
	private String CIFN = "";// 行内网银客户号
	private String ISBINDMOBILEAGAIN = "";// 是否需要绑定区间IP对应的手机号
	private String PWD_PRE_FALG = "";// 是否需要现在更改密码标志
	private String CUST_NO = "";// 客户号
	private String CUST_NAME = "";// 客户姓名
	private String CUST_OPEN_ORG = "";// 客户开户机构
	private String CUST_STATUS = "";// 客户状态
	private String CUST_SEX = "";// 客户性别
	private String CUST_BIRTHDAY = "";// 客户生日
	private String MOBILENO = "";// 手机号码
	private String CUST_EMAIL = "";// 客户EMAIL
	private String UP_URL_NAME = "";// 升级URL
	private String IS_SET_DEFL_ACC = "";// 是否设置缺省账户
	private String LAST_LOGIN_DATE = "";// 上次登录日期
	private String LAST_LOGIN_TIME = "";// 上次登录时间
	private String IS_SET_FINGER = "";// 是否设置指纹
	private String MENU_GRP_ID = "";// 菜单组ID
	private String IS_NEED_BIND = "";// 是否需要绑定，MB绑定与签约
	private String CUST_MESSAGE = "";// 返回签约信息
	private String SEX = "";// 性别
	private String BIND_STATUS = "";// 绑定状态
	private String LAST_CLIENT_INFO = "";// 上次登录渠道信息
	private String CUS_CHL_TYPE = "";// 渠道类型
	private String IDT_TYPE = "";// 证件类型
	private String OPEN_ORG = "";// 开户机构
	private String LOGIN_STATUS = "";// 登录状态
	private String LOGON_RESULT = "";// 业务登录结果描述
	private String TRAN_PWD_FLAG = "";// 交易密码设置状态
	private String IDT_NO = "";// 证件号码
	private String MENU_GROUP = "";// 菜单组
	/**
	 * The codes are held as Strings, so checks must compare strings, e.g.
	 * "5".equals(getCHECK_STATE()), not numbers.
	 */
	private String CHECK_STATE = "";// 审核状态 1-未审核 5-审核中
	private String ACCT_NO = "";// 默认账户

	/**
	 * The count is kept as a String; arithmetic needs Integer.parseInt, which throws
	 * NumberFormatException on the default "".
	 */
	private String LOGIN_NUM = "";// 错误登录次数
	private String CUST_TYPE = "";
	private String LOGIN_CODE = "";
	private String CHL_CHECK_TYPE = "";
	private String CUS_CHL_STATUS = "";
	private String SAFES_TYLE = "";
	private String LOGIN_RESULT_STATUS = "";
	private String LOGIN_TIME = "";
	private String FUND_CARD = "";
	private String FUND_NO = "";
	private String SERVICE_ROOT_VALIDATE = "";
	private String QZKHDJ = "";

	/**
	 * The codes 0, 1 and 2 are stored as Strings, so an unset state reads as "", which matches
	 * none of them.
	 */
	private String riskState = ""; // 风险评估状态 0：未参与等级确定 1：有效期内 2：过期
	/**
	 * Levels arrive as String codes, so ordering them means parsing first; comparing the strings
	 * directly would put "10" before "2".
	 */
	private String riskType = ""; // 风险等级 1：R1 极低风险 2：R2 低风险 3：R3 中等风险
									// 4：R4较高风险 5：R5高风险 r5具体分6--10等级
	private String LOGINDATE = "";// 上次登录时间
	private String SYSTEM_DATE = "";// 当前系统日期
	private String CUST_ID = "";// 用户标识ID
	/**
	 * Starts as null, not empty, so getList returns null until setList is called and callers must
	 * check before iterating.
	 */
	private ArrayList<TransResultVo> list;
	/**
	 * Like list, this is null until setBLACK_LIST runs; there is no empty default.
	 */
	private ArrayList<BlackUrl> BLACK_LIST;

	/**
	 * Adds nothing to the base constructor; the field initializers above supply every "" default
	 * before the constructor body finishes.
	 */
	public UserInfoVo() {
		super();
	}

	public String getACCT_NO() {
		return ACCT_NO;
	}

	public String getBIND_STATUS() {
		return BIND_STATUS;
	}

	public ArrayList<BlackUrl> getBLACK_LIST() {
		return BLACK_LIST;
	}

	public String getCHECK_STATE() {
		return CHECK_STATE;
	}

	public String getCHL_CHECK_TYPE() {
		return CHL_CHECK_TYPE;
	}

	public String getCIFN() {
		return CIFN;
	}

	public String getCUST_BIRTHDAY() {
		return CUST_BIRTHDAY;
	}

	public String getCUST_EMAIL() {
		return CUST_EMAIL;
	}

	public String getCUST_ID() {
		return CUST_ID;
	}

	public String getCUST_MESSAGE() {
		return CUST_MESSAGE;
	}

	public String getCUST_NAME() {
		return CUST_NAME;
	}

	public String getCUST_NO() {
		return CUST_NO;
	}

	public String getCUST_OPEN_ORG() {
		return CUST_OPEN_ORG;
	}

	public String getCUST_SEX() {
		return CUST_SEX;
	}

	public String getCUST_STATUS() {
		return CUST_STATUS;
	}

	public String getCUST_TYPE() {
		return CUST_TYPE;
	}

	public String getCUS_CHL_STATUS() {
		return CUS_CHL_STATUS;
	}

	public String getCUS_CHL_TYPE() {
		return CUS_CHL_TYPE;
	}

	public String getFUND_CARD() {
		return FUND_CARD;
	}

	public String getFUND_NO() {
		return FUND_NO;
	}

	public String getIDT_NO() {
		return IDT_NO;
	}

	public String getIDT_TYPE() {
		return IDT_TYPE;
	}

	public String getISBINDMOBILEAGAIN() {
		return ISBINDMOBILEAGAIN;
	}

	public String getIS_NEED_BIND() {
		return IS_NEED_BIND;
	}

	public String getIS_SET_DEFL_ACC() {
		return IS_SET_DEFL_ACC;
	}

	public String getIS_SET_FINGER() {
		return IS_SET_FINGER;
	}

	public String getLAST_CLIENT_INFO() {
		return LAST_CLIENT_INFO;
	}

	public String getLAST_LOGIN_DATE() {
		return LAST_LOGIN_DATE;
	}

	public String getLAST_LOGIN_TIME() {
		return LAST_LOGIN_TIME;
	}

	public String getLOGINDATE() {
		return LOGINDATE;
	}

	public String getLOGIN_CODE() {
		return LOGIN_CODE;
	}

	public String getLOGIN_NUM() {
		return LOGIN_NUM;
	}

	public String getLOGIN_RESULT_STATUS() {
		return LOGIN_RESULT_STATUS;
	}

	public String getLOGIN_STATUS() {
		return LOGIN_STATUS;
	}

	public String getLOGIN_TIME() {
		return LOGIN_TIME;
	}

	public String getLOGON_RESULT() {
		return LOGON_RESULT;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this
	 * object's contents too.
	 */
	public ArrayList<TransResultVo> getList() {
		return list;
	}

	public String getMENU_GROUP() {
		return MENU_GROUP;
	}

	public String getMENU_GRP_ID() {
		return MENU_GRP_ID;
	}

	public String getMOBILENO() {
		return MOBILENO;
	}

	public String getOPEN_ORG() {
		return OPEN_ORG;
	}

	public String getPWD_PRE_FALG() {
		return PWD_PRE_FALG;
	}

	public String getQZKHDJ() {
		return QZKHDJ;
	}

	public String getRiskState() {
		return riskState;
	}

	public String getRiskType() {
		return riskType;
	}

	public String getSAFES_TYLE() {
		return SAFES_TYLE;
	}

	public String getSERVICE_ROOT_VALIDATE() {
		return SERVICE_ROOT_VALIDATE;
	}

	public String getSEX() {
		return SEX;
	}

	public String getSYSTEM_DATE() {
		return SYSTEM_DATE;
	}

	public String getTRAN_PWD_FLAG() {
		return TRAN_PWD_FLAG;
	}

	public String getUP_URL_NAME() {
		return UP_URL_NAME;
	}

	/**
	 * A new instance returns false here, because the field's default is false and nothing in this
	 * class sets it except setActive.
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * Setters assign without any check; passing null replaces the "" default, and later readers
	 * then get null.
	 */
	public void setACCT_NO(String aCCT_NO) {
		ACCT_NO = aCCT_NO;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setBIND_STATUS(String bIND_STATUS) {
		BIND_STATUS = bIND_STATUS;
	}

	/**
	 * Keeps the caller's list object rather than a copy, so later changes the caller makes to that
	 * list show up here.
	 */
	public void setBLACK_LIST(ArrayList<BlackUrl> bLACK_LIST) {
		BLACK_LIST = bLACK_LIST;
	}

	public void setCHECK_STATE(String cHECK_STATE) {
		CHECK_STATE = cHECK_STATE;
	}

	public void setCHL_CHECK_TYPE(String cHL_CHECK_TYPE) {
		CHL_CHECK_TYPE = cHL_CHECK_TYPE;
	}

	public void setCIFN(String cIFN) {
		CIFN = cIFN;
	}

	public void setCUST_BIRTHDAY(String cUST_BIRTHDAY) {
		CUST_BIRTHDAY = cUST_BIRTHDAY;
	}

	public void setCUST_EMAIL(String cUST_EMAIL) {
		CUST_EMAIL = cUST_EMAIL;
	}

	public void setCUST_ID(String cUST_ID) {
		CUST_ID = cUST_ID;
	}

	public void setCUST_MESSAGE(String cUST_MESSAGE) {
		CUST_MESSAGE = cUST_MESSAGE;
	}

	public void setCUST_NAME(String cUST_NAME) {
		CUST_NAME = cUST_NAME;
	}

	public void setCUST_NO(String cUST_NO) {
		CUST_NO = cUST_NO;
	}

	public void setCUST_OPEN_ORG(String cUST_OPEN_ORG) {
		CUST_OPEN_ORG = cUST_OPEN_ORG;
	}

	public void setCUST_SEX(String cUST_SEX) {
		CUST_SEX = cUST_SEX;
	}

	public void setCUST_STATUS(String cUST_STATUS) {
		CUST_STATUS = cUST_STATUS;
	}

	public void setCUST_TYPE(String cUST_TYPE) {
		CUST_TYPE = cUST_TYPE;
	}

	public void setCUS_CHL_STATUS(String cUS_CHL_STATUS) {
		CUS_CHL_STATUS = cUS_CHL_STATUS;
	}

	public void setCUS_CHL_TYPE(String cUS_CHL_TYPE) {
		CUS_CHL_TYPE = cUS_CHL_TYPE;
	}

	public void setFUND_CARD(String fUND_CARD) {
		FUND_CARD = fUND_CARD;
	}

	public void setFUND_NO(String fUND_NO) {
		FUND_NO = fUND_NO;
	}

	public void setIDT_NO(String iDT_NO) {
		IDT_NO = iDT_NO;
	}

	public void setIDT_TYPE(String iDT_TYPE) {
		IDT_TYPE = iDT_TYPE;
	}

	public void setISBINDMOBILEAGAIN(String iSBINDMOBILEAGAIN) {
		ISBINDMOBILEAGAIN = iSBINDMOBILEAGAIN;
	}

	public void setIS_NEED_BIND(String iS_NEED_BIND) {
		IS_NEED_BIND = iS_NEED_BIND;
	}

	public void setIS_SET_DEFL_ACC(String iS_SET_DEFL_ACC) {
		IS_SET_DEFL_ACC = iS_SET_DEFL_ACC;
	}

	public void setIS_SET_FINGER(String iS_SET_FINGER) {
		IS_SET_FINGER = iS_SET_FINGER;
	}

	public void setLAST_CLIENT_INFO(String lAST_CLIENT_INFO) {
		LAST_CLIENT_INFO = lAST_CLIENT_INFO;
	}

	public void setLAST_LOGIN_DATE(String lAST_LOGIN_DATE) {
		LAST_LOGIN_DATE = lAST_LOGIN_DATE;
	}

	public void setLAST_LOGIN_TIME(String lAST_LOGIN_TIME) {
		LAST_LOGIN_TIME = lAST_LOGIN_TIME;
	}

	public void setLOGINDATE(String lOGINDATE) {
		LOGINDATE = lOGINDATE;
	}

	public void setLOGIN_CODE(String lOGIN_CODE) {
		LOGIN_CODE = lOGIN_CODE;
	}

	/**
	 * The value is stored exactly as given; nothing checks that it is numeric.
	 */
	public void setLOGIN_NUM(String lOGIN_NUM) {
		LOGIN_NUM = lOGIN_NUM;
	}

	public void setLOGIN_RESULT_STATUS(String lOGIN_RESULT_STATUS) {
		LOGIN_RESULT_STATUS = lOGIN_RESULT_STATUS;
	}

	public void setLOGIN_STATUS(String lOGIN_STATUS) {
		LOGIN_STATUS = lOGIN_STATUS;
	}

	public void setLOGIN_TIME(String lOGIN_TIME) {
		LOGIN_TIME = lOGIN_TIME;
	}

	public void setLOGON_RESULT(String lOGON_RESULT) {
		LOGON_RESULT = lOGON_RESULT;
	}

	/**
	 * Stores the given reference; passing null puts the field back to its initial unset state.
	 */
	public void setList(ArrayList<TransResultVo> list) {
		this.list = list;
	}

	public void setMENU_GROUP(String mENU_GROUP) {
		MENU_GROUP = mENU_GROUP;
	}

	public void setMENU_GRP_ID(String mENU_GRP_ID) {
		MENU_GRP_ID = mENU_GRP_ID;
	}

	public void setMOBILENO(String mOBILENO) {
		MOBILENO = mOBILENO;
	}

	public void setOPEN_ORG(String oPEN_ORG) {
		OPEN_ORG = oPEN_ORG;
	}

	public void setPWD_PRE_FALG(String pWD_PRE_FALG) {
		PWD_PRE_FALG = pWD_PRE_FALG;
	}

	public void setQZKHDJ(String qZKHDJ) {
		QZKHDJ = qZKHDJ;
	}

	/**
	 * The parameter shadows the field, so the this prefix is what makes the assignment reach the
	 * field.
	 */
	public void setRiskState(String riskState) {
		this.riskState = riskState;
	}

	/**
	 * Stored as passed; nothing restricts the value to the listed levels.
	 */
	public void setRiskType(String riskType) {
		this.riskType = riskType;
	}

	public void setSAFES_TYLE(String sAFES_TYLE) {
		SAFES_TYLE = sAFES_TYLE;
	}

	public void setSERVICE_ROOT_VALIDATE(String sERVICE_ROOT_VALIDATE) {
		SERVICE_ROOT_VALIDATE = sERVICE_ROOT_VALIDATE;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public void setSYSTEM_DATE(String sYSTEM_DATE) {
		SYSTEM_DATE = sYSTEM_DATE;
	}

	public void setTRAN_PWD_FLAG(String tRAN_PWD_FLAG) {
		TRAN_PWD_FLAG = tRAN_PWD_FLAG;
	}

	/**
	 * The value is kept as an unchecked String; any URL parsing or checking is left to whoever
	 * reads it.
	 */
	public void setUP_URL_NAME(String uP_URL_NAME) {
		UP_URL_NAME = uP_URL_NAME;
	}

}

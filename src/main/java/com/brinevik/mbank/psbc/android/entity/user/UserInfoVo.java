/*
 * Value object with 43 string fields, one selection flag, a list of TransResultVo entries and a
 * list of BlackUrl entries. Each instance field has one getter and one setter that read or assign
 * it directly, with no checks, copies or links between fields, so a value set through one accessor
 * never shows up in another. Strings start as "" and both lists start as null.
 */
package com.brinevik.mbank.psbc.android.entity.user;

import com.brinevik.android.entity.YTBaseVo;

import java.util.ArrayList;

public class UserInfoVo extends YTBaseVo {
    /**
     * Fixed serialization version: if instances go through Java serialization, changing this
     * number makes data written under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8752553931471664326L;

    /**
     * The "" defaults let callers compare or concatenate without a null check, but only until some
     * setter stores null, since no setter guards against it.
     */
    private String CIFN = ""; // 客户标识
	private String ISBINDMOBILEAGAIN = "";//设备绑定参数
	private String PWD_PRE_FALG = "";//密码控件标志
	
	private String CUST_NO="";//用户编号
	private String CUST_NAME="";//用户名称
	/**
	 * CUST_OPEN_ORG and OPEN_ORG below are independent fields; nothing in the class keeps them
	 * equal.
	 */
	private String CUST_OPEN_ORG="";//开户机构
	private String CUST_STATUS="";//客户状态
	/**
	 * CUST_SEX and SEX below are separate fields with separate accessors, so filling one leaves
	 * the other at its own value.
	 */
	private String CUST_SEX="";//性别
	private String CUST_BIRTHDAY="";//生日即客户出生日期
	private String MOBILENO="";//联系方式
	private String CUST_EMAIL="";//用户邮箱
	private String UP_URL_NAME="";//默认起始页
	private String IS_SET_DEFL_ACC="";//是否存在默认账户
	private String LAST_LOGIN_DATE="";//上次登录日期
	private String LAST_LOGIN_TIME="";//上次登录时间
	private String IS_SET_FINGER="";//是否开启指纹
	private String MENU_GRP_ID="";//菜单类型
	private String IS_NEED_BIND="";//是否需要绑定设备
	private String CUST_MESSAGE="";//用户信息
	private String SEX="";//性别
	private String BIND_STATUS="";//绑定状态
	private String LAST_CLIENT_INFO="";//最后客户信息
	private String CUS_CHL_TYPE="";//渠道
	private String IDT_TYPE="";//证件类型
	private String OPEN_ORG="";//开户机构
	/**
	 * LOGIN_STATUS, LOGON_RESULT and LOGIN_RESULT_STATUS are three independent strings; none is
	 * derived from another here.
	 */
	private String LOGIN_STATUS="";//登录状态
	private String LOGON_RESULT="";//登录结果
	private String TRAN_PWD_FLAG="";//是否已经设置交易密码
	private String IDT_NO = "";//证件号码
	private String MENU_GROUP = "";//菜单分组信息
	private String CHECK_STATE = "";//安全认证状态
	private String ACCT_NO = "";//账号
	/**
	 * Held as text like every other value here, so a caller that needs a number must parse it and
	 * handle the empty default, which Integer.parseInt rejects with NumberFormatException.
	 */
	private String LOGIN_NUM = "";//登录次数
	private String CUST_TYPE = "";//用户类型
	private String LOGIN_CODE = "";//登录卡号
	private String CHL_CHECK_TYPE = "";//校验渠道
	private String CUS_CHL_STATUS = "";//渠道状态
	private String SAFES_TYLE = "";//认证方式
	private String LOGIN_RESULT_STATUS = "";//登录结果状态
	private String LOGIN_TIME = "";//登录时间
	private String FUND_CARD = "";//基金卡号
	private String FUND_NO = "";//基金账号
	private String SERVICE_ROOT_VALIDATE = "";//根校验开关

	/**
	 * A primitive flag, so it starts as false; its accessors follow the boolean bean pattern
	 * isActive()/setActive().
	 */
	private boolean isActive;//是否被选中

	/**
	 * Unlike the strings, both lists start as null and stay null until their setter runs, so
	 * readers must check them before iterating.
	 */
	private ArrayList<TransResultVo> list;
	private ArrayList<BlackUrl> BLACK_LIST;
    
 
	/**
	 * Getters return the field as stored: "" if it was never set, otherwise whatever a setter last
	 * stored, null included.
	 */
	public String getACCT_NO() {
		return ACCT_NO;
	}

	public String getBIND_STATUS() {
		return BIND_STATUS;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through it changes
	 * the list this object holds.
	 */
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
	 * As with getBLACK_LIST(), the held TransResultVo list is returned directly and may be null.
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

	public String getSAFES_TYLE() {
		return SAFES_TYLE;
	}

	public String getSERVICE_ROOT_VALIDATE() {
		return SERVICE_ROOT_VALIDATE;
	}

	public String getSEX() {
		return SEX;
	}

	public String getTRAN_PWD_FLAG() {
		return TRAN_PWD_FLAG;
	}

	public String getUP_URL_NAME() {
		return UP_URL_NAME;
	}

	public boolean isActive() {
		return isActive;
	}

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
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through getBLACK_LIST().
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

	public void setLOGIN_CODE(String lOGIN_CODE) {
		LOGIN_CODE = lOGIN_CODE;
	}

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
	 * Stores the given reference as is, null included, and replaces any earlier list instead of
	 * merging with it.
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

	public void setSAFES_TYLE(String sAFES_TYLE) {
		SAFES_TYLE = sAFES_TYLE;
	}

	public void setSERVICE_ROOT_VALIDATE(String sERVICE_ROOT_VALIDATE) {
		SERVICE_ROOT_VALIDATE = sERVICE_ROOT_VALIDATE;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public void setTRAN_PWD_FLAG(String tRAN_PWD_FLAG) {
		TRAN_PWD_FLAG = tRAN_PWD_FLAG;
	}

	public void setUP_URL_NAME(String uP_URL_NAME) {
		UP_URL_NAME = uP_URL_NAME;
	}
}

/*
 * Value object for one account entry, held in a list by UserInfoVo: nine string fields, each read
 * and replaced directly through its own getter and setter.
 */
package com.brinevik.mbank.psbc.android.entity.user;

import com.brinevik.android.entity.YTBaseVo;

public class TransResultVo extends YTBaseVo {
   
    /**
     * Every field starts as "", so a field that was never set reads as empty rather than null;
     * that default lasts only until a setter runs, because the setters store null as given.
     */
    private String TRANS_DATE="";//交易日期
    private String ACCT_NO="";//账户信息
    private String SIGN_TYPE="";//卡片标识
    private String ACCT_LAST_FOUR="";//账户最后四位
    private String ACCT_ALIAS="";//账户别名
    private String ACCT_FUN="";//账户属性
    private String IS_DEFAULT_ACCT="";//默认账户
    private String ACCT_TYPE="";//账户类型
    private String CARD_BOOK_FLAG="";//是否为存折
    
	public String getACCT_ALIAS() {
		return ACCT_ALIAS;
	}
	public String getACCT_FUN() {
		return ACCT_FUN;
	}
	public String getACCT_LAST_FOUR() {
		return ACCT_LAST_FOUR;
	}
	public String getACCT_NO() {
		return ACCT_NO;
	}
	public String getACCT_TYPE() {
		return ACCT_TYPE;
	}
	public String getCARD_BOOK_FLAG() {
		return CARD_BOOK_FLAG;
	}
	public String getIS_DEFAULT_ACCT() {
		return IS_DEFAULT_ACCT;
	}
	public String getSIGN_TYPE() {
		return SIGN_TYPE;
	}
	public String getTRANS_DATE() {
		return TRANS_DATE;
	}
	/**
	 * Setters do no trimming, parsing or checking, so any format rules for dates, flags or account
	 * numbers are left to the code that fills and reads this object.
	 */
	public void setACCT_ALIAS(String aCCT_ALIAS) {
		ACCT_ALIAS = aCCT_ALIAS;
	}
	public void setACCT_FUN(String aCCT_FUN) {
		ACCT_FUN = aCCT_FUN;
	}
	public void setACCT_LAST_FOUR(String aCCT_LAST_FOUR) {
		ACCT_LAST_FOUR = aCCT_LAST_FOUR;
	}
	public void setACCT_NO(String aCCT_NO) {
		ACCT_NO = aCCT_NO;
	}
	public void setACCT_TYPE(String aCCT_TYPE) {
		ACCT_TYPE = aCCT_TYPE;
	}
	public void setCARD_BOOK_FLAG(String cARD_BOOK_FLAG) {
		CARD_BOOK_FLAG = cARD_BOOK_FLAG;
	}
	public void setIS_DEFAULT_ACCT(String iS_DEFAULT_ACCT) {
		IS_DEFAULT_ACCT = iS_DEFAULT_ACCT;
	}
	public void setSIGN_TYPE(String sIGN_TYPE) {
		SIGN_TYPE = sIGN_TYPE;
	}
	public void setTRANS_DATE(String tRANS_DATE) {
		TRANS_DATE = tRANS_DATE;
	}
    
    

}

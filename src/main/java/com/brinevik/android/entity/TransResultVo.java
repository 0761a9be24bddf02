/*
 * Plain value object of nine string fields, each starting as an empty string, so a getter returns
 * "" rather than null until its setter runs. The fields and accessors use the upper-case key names
 * as they stand. Each setter stores its argument unchanged, null included.
 */
package com.brinevik.android.entity;

public class TransResultVo extends YTBaseVo {

    /**
     * Every value is kept as a string, dates and flags included; nothing here parses or validates
     * them.
     */
    private String TRANS_DATE="";
    private String ACCT_NO="";
    private String SIGN_TYPE="";
    private String ACCT_LAST_FOUR="";
    private String ACCT_ALIAS="";
    private String ACCT_FUN="";
    private String IS_DEFAULT_ACCT="";
    private String ACCT_TYPE="";
    private String CARD_BOOK_FLAG="";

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

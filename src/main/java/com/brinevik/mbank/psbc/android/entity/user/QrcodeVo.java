/*
 * Carries nine string fields about an account and a customer, each with a matching getter and
 * setter that store the reference without checks. All start as empty strings, so a read before any
 * setter gives "" rather than null.
 */
package com.brinevik.mbank.psbc.android.entity.user;

import com.brinevik.android.entity.YTBaseVo;

public class QrcodeVo extends YTBaseVo {
    /**
     * A fixed serialization version id keeps serialized instances compatible after fields change,
     * as long as this value is left as it is.
     */
    private static final long serialVersionUID = 4590308763728044901L;

    /**
     * Empty-string defaults hold only until a setter runs. Passing null to any setter stores null,
     * so callers cannot assume non-null afterwards.
     */
    private String OPEN_NAME="";
    private String CUST_NAME="";
    private String CREATE_TIME="";
    private String ACCT_NO="";
    private String CUST_NO="";
    private String OPEN_CODE="";
    private String ID="";
    private String CREATE_DATE="";
    private String ACCT_PROPECT_STATUS="";



    public String getACCT_NO() {
        return ACCT_NO;
    }

    public String getACCT_PROPECT_STATUS() {
        return ACCT_PROPECT_STATUS;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public String getCUST_NAME() {
        return CUST_NAME;
    }


    public String getCUST_NO() {
        return CUST_NO;
    }

    public String getID() {
        return ID;
    }

    public String getOPEN_CODE() {
        return OPEN_CODE;
    }

    public String getOPEN_NAME() {
        return OPEN_NAME;
    }



    /**
     * Setters store the given value as is, with no trimming or format check on account numbers,
     * dates or times.
     */
    public void setACCT_NO(String ACCT_NO) {
        this.ACCT_NO = ACCT_NO;
    }

    public void setACCT_PROPECT_STATUS(String ACCT_PROPECT_STATUS) {
        this.ACCT_PROPECT_STATUS = ACCT_PROPECT_STATUS;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public void setCUST_NAME(String CUST_NAME) {
        this.CUST_NAME = CUST_NAME;
    }

    public void setCUST_NO(String CUST_NO) {
        this.CUST_NO = CUST_NO;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setOPEN_CODE(String OPEN_CODE) {
        this.OPEN_CODE = OPEN_CODE;
    }

    public void setOPEN_NAME(String OPEN_NAME) {
        this.OPEN_NAME = OPEN_NAME;
    }


}

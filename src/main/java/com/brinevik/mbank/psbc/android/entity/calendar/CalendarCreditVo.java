/*
 * Holds one credit-card repayment reminder for the calendar as plain string properties: the
 * ACCT_NO_FOUR card field, amount due, lowest payment, bill date and payment date. Each getter
 * returns its field as stored, and each setter overwrites its field with no check, so a null
 * passed in comes back later as null.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 说明：日历提醒模块,信用卡还款提醒Vo对象。
 */
public class CalendarCreditVo extends YTBaseVo {

    private static final long serialVersionUID = -6655269725880120186L;

    /**
     * Every field starts as an empty string, so a getter called before its setter returns ""
     * rather than null.
     */
    private String ACCT_NO_FOUR = "";
    private String PAY_AMT = "";
    private String LOWEST_PAY = "";
    private String BILL_DATE = "";
    private String PAY_DATE = "";

    public String getACCT_NO_FOUR() {
        return ACCT_NO_FOUR;
    }

    public String getBILL_DATE() {
        return BILL_DATE;
    }

    public String getLOWEST_PAY() {
        return LOWEST_PAY;
    }

    public String getPAY_AMT() {
        return PAY_AMT;
    }

    public String getPAY_DATE() {
        return PAY_DATE;
    }

    public void setACCT_NO_FOUR(String acctNoFour) {
        ACCT_NO_FOUR = acctNoFour;
    }

    public void setBILL_DATE(String billDate) {
        BILL_DATE = billDate;
    }

    public void setLOWEST_PAY(String lowestPay) {
        LOWEST_PAY = lowestPay;
    }

    public void setPAY_AMT(String payAmt) {
        PAY_AMT = payAmt;
    }

    public void setPAY_DATE(String payDate) {
        PAY_DATE = payDate;
    }
}

/*
 * Carries one wealth-product maturity reminder: amount, product name, product code and
 * account-opening date, each kept as text. Nothing here parses the amount or the date, so code
 * that sums amounts or compares dates must convert them itself and handle the empty-string
 * default.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 说明：日历提醒,理财到期提醒。
 *
 */
public class CalendarManageMoney03Vo extends YTBaseVo {
    /**
     * The amount is text, not a number; an unset value reads as "" rather than 0.
     */
    private String MANAGE_MONEY_AMT = "";//理财金额
    private String MANAGE_MONEY_NAME = "";//理财产品名称
    private String MANAGE_MONEY_CODE = "";//产品代码
    private String MANAGE_MONEY_OPENDATE = "";//开户日期

    public String getMANAGE_MONEY_AMT() {
        return MANAGE_MONEY_AMT;
    }

    public String getMANAGE_MONEY_CODE() {
        return MANAGE_MONEY_CODE;
    }

    public String getMANAGE_MONEY_NAME() {
        return MANAGE_MONEY_NAME;
    }

    public String getMANAGE_MONEY_OPENDATE() {
        return MANAGE_MONEY_OPENDATE;
    }

    public void setMANAGE_MONEY_AMT(String manageMoneyAmt) {
        MANAGE_MONEY_AMT = manageMoneyAmt;
    }

    public void setMANAGE_MONEY_CODE(String manageMoneyCode) {
        MANAGE_MONEY_CODE = manageMoneyCode;
    }

    public void setMANAGE_MONEY_NAME(String manageMoneyName) {
        MANAGE_MONEY_NAME = manageMoneyName;
    }

    public void setMANAGE_MONEY_OPENDATE(String manageMoneyOpendate) {
        MANAGE_MONEY_OPENDATE = manageMoneyOpendate;
    }



}

/*
 * Carries one wealth-management reminder for the calendar: amount, product name, product code and
 * due date, all as strings defaulting to empty. It has the same shape as CalendarManageMoney03Vo,
 * except that its fourth field holds a due date rather than an opening date. CalendarTieDateListVo
 * uses this type for both manageMoneyList and manageMoneyList03.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 说明：日历提醒,理财提醒Vo对象。
 *
 */
public class CalendarManageMoneyVo extends YTBaseVo {
    private String MANAGE_MONEY_AMT = "";//理财金额
    private String MANAGE_MONEY_NAME = "";//理财产品名称
    private String MANAGE_MONEY_CODE = "";//产品代码
    private String MANAGE_MONEY_DATE = "";//到期日期

    public String getMANAGE_MONEY_AMT() {
        return MANAGE_MONEY_AMT;
    }

    public String getMANAGE_MONEY_CODE() {
        return MANAGE_MONEY_CODE;
    }

    public String getMANAGE_MONEY_DATE() {
        return MANAGE_MONEY_DATE;
    }

    public String getMANAGE_MONEY_NAME() {
        return MANAGE_MONEY_NAME;
    }

    public void setMANAGE_MONEY_AMT(String manageMoneyAmt) {
        MANAGE_MONEY_AMT = manageMoneyAmt;
    }

    public void setMANAGE_MONEY_CODE(String manageMoneyCode) {
        MANAGE_MONEY_CODE = manageMoneyCode;
    }

    public void setMANAGE_MONEY_DATE(String manageMoneyDate) {
        MANAGE_MONEY_DATE = manageMoneyDate;
    }

    public void setMANAGE_MONEY_NAME(String manageMoneyName) {
        MANAGE_MONEY_NAME = manageMoneyName;
    }


}

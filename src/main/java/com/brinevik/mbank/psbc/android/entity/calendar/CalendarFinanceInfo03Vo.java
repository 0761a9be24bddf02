/*
 * Carries one wealth-product reminder for the calendar: product name, product code and reminder
 * date, all as strings. Fields default to empty strings and the setters replace them without
 * validation, so the date keeps whatever text format the data arrived in.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 说明：日历提醒,理财产品。
 *
 */
public class CalendarFinanceInfo03Vo extends YTBaseVo {
    private String MANAGE_MONEY_NAME = "";//理财产品名称
    private String MANAGE_MONEY_CODE = "";//产品代码
    private String MANAGE_MONEY_DATE = "";//理财产品提示日期

    public String getMANAGE_MONEY_CODE() {
        return MANAGE_MONEY_CODE;
    }

    public String getMANAGE_MONEY_DATE() {
        return MANAGE_MONEY_DATE;
    }

    public String getMANAGE_MONEY_NAME() {
        return MANAGE_MONEY_NAME;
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

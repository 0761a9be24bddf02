/*
 * Groups the calendar's reminder lists in one response object: credit-card reminders under the
 * JSON key creditTipDaysList, reminder dates under LIST, and three wealth-management lists. Only
 * the first two carry @SerializedName and @Expose, so their JSON keys differ from their field
 * names. The other three have no annotations, so Gson matches them by field name, and skips them
 * when it is configured to require @Expose. Every list starts null, and each getter returns the
 * stored reference.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/**
 * 说明：日历提醒模块,定义提醒日期列表的总Vo对象。
 *
 */
public class CalendarTieDateListVo extends YTBaseVo {

    private static final long serialVersionUID = 3028028861082658640L;

    // 信用卡提醒
    @Expose
    @SerializedName("creditTipDaysList")
    private List<CalendarCreditVo> creditList;

    // 提醒日期
    @Expose
    @SerializedName("LIST")
    private List<CalendarTipDateVo> dataList;

    // 理财提醒
    private List<CalendarManageMoneyVo> manageMoneyList;

    // 日历理财提醒
    private List<CalendarFinanceInfo03Vo> manageMoneyListInner03;

    // 日历理财到期提醒
    private List<CalendarManageMoneyVo> manageMoneyList03;

    public List<CalendarCreditVo> getCreditList() {
        return creditList;
    }

    public List<CalendarTipDateVo> getDataList() {
        return dataList;
    }

    public List<CalendarManageMoneyVo> getManageMoneyList() {
        return manageMoneyList;
    }

    public List<CalendarManageMoneyVo> getManageMoneyList03() {
        return manageMoneyList03;
    }

    public List<CalendarFinanceInfo03Vo> getManageMoneyListInner03() {
        return manageMoneyListInner03;
    }

    /**
     * Setters store the given reference without copying it, so later changes to the caller's list
     * show through the getters.
     */
    public void setDataList(List<CalendarTipDateVo> dataList) {
        this.dataList = dataList;
    }

    public void setManageMoneyList(List<CalendarManageMoneyVo> manageMoneyList) {
        this.manageMoneyList = manageMoneyList;
    }

    public void setManageMoneyList03(List<CalendarManageMoneyVo> manageMoneyList03) {
        this.manageMoneyList03 = manageMoneyList03;
    }

    public void setManageMoneyListInner03(List<CalendarFinanceInfo03Vo> manageMoneyListInner03) {
        this.manageMoneyListInner03 = manageMoneyListInner03;
    }

    public void setcreditList(List<CalendarCreditVo> creditList) {
        this.creditList = creditList;
    }
}

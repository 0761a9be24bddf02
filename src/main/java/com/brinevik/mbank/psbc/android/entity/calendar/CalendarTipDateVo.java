/*
 * Holds one calendar reminder date, TIP_DT, as a string that defaults to empty and is stored
 * exactly as given; CalendarTieDateListVo collects these under the JSON key LIST.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.brinevik.android.entity.YTBaseVo;

/**
 * <pre>
 * <b>说明：</b>
 *      日历提醒模块,定义提醒日期Vo对象。
 * </pre>
 */
public class CalendarTipDateVo extends YTBaseVo {

    private static final long serialVersionUID = 6168972252609162990L;

    // 日历提醒日期
    private String TIP_DT = "";

    public String getTIP_DT() {
        return TIP_DT;
    }

    public void setTIP_DT(String tipDt) {
        TIP_DT = tipDt;
    }
}

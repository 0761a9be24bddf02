/*
 * Wraps a list of CalendarNoteVo reminders; Gson's @SerializedName maps the JSON key LIST onto
 * dataList.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/** 日历提醒,提醒列表Vo对象 */
public class CalendarNoteListVo extends YTBaseVo {

    public List<CalendarNoteVo> getDataList() {
        return dataList;
    }

    public void setDataList(List<CalendarNoteVo> dataList) {
        this.dataList = dataList;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until it is set or deserialized, and getDataList returns it as is, so an absent
     * list reaches callers as null.
     */
    @Expose
    @SerializedName("LIST")
    private List<CalendarNoteVo> dataList;
}

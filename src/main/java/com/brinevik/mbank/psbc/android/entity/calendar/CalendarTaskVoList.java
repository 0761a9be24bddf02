/*
 * Wraps the list of CalendarTaskVo entries received under the JSON key LIST, which Gson maps onto
 * dataList through @SerializedName.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/** 日历事件任务列表,{@link YTBaseVo}子类。 */
public class CalendarTaskVoList extends YTBaseVo {

    public List<CalendarTaskVo> getDataList() {
        return dataList;
    }

    public void setDataList(List<CalendarTaskVo> dataList) {
        this.dataList = dataList;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Null until set or deserialized; the getter returns this same list reference.
     */
    @Expose
    @SerializedName("LIST")
    private List<CalendarTaskVo> dataList;
}

/*
 * Describes one custom calendar task type as a payment-type ID paired with its Chinese display
 * name, both strings defaulting to empty and set without checks.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 说明：自定义日历事件任务
 *
 */
public class CalendarTaskVo extends YTBaseVo {

    private static final long serialVersionUID = -9123433800758606494L;

    private String PARAM_NAME_CN = "";// 缴费类型中文名

    private String PARAM_ID = "";// 缴费类型ID

    public String getPARAM_ID() {
        return PARAM_ID;
    }

    public String getPARAM_NAME_CN() {
        return PARAM_NAME_CN;
    }

    public void setPARAM_ID(String paramId) {
        PARAM_ID = paramId;
    }

    public void setPARAM_NAME_CN(String paramNameCn) {
        PARAM_NAME_CN = paramNameCn;
    }

}

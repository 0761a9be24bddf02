/*
 * Holds one calendar reminder message: title, body text, message type, reminder time and message
 * ID, all strings defaulting to empty. Getters and setters pass values through untouched, so the
 * type and the time keep whatever coding and format the data arrived with.
 */
package com.brinevik.mbank.psbc.android.entity.calendar;

import com.brinevik.android.entity.YTBaseVo;

/** 日历提醒,单条提醒Vo对象 */
public class CalendarNoteVo extends YTBaseVo {

    private static final long serialVersionUID = -8337406947863646259L;

    private String TIP_TITLE = "";// 标题

    private String TIP_MSG = "";// 信息

    private String TIP_TYP = "";// 消息类型

    private String TIP_TIME = "";// 提示时间

    /**
     * Nothing in the class compares or deduplicates by this ID, so two notes with the same MSG_ID
     * remain separate objects.
     */
    private String MSG_ID = "";// 消息ID

    public String getMSG_ID() {
        return MSG_ID;
    }

    public String getTIP_MSG() {
        return TIP_MSG;
    }

    public String getTIP_TIME() {
        return TIP_TIME;
    }

    public String getTIP_TITLE() {
        return TIP_TITLE;
    }

    public String getTIP_TYP() {
        return TIP_TYP;
    }

    public void setMSG_ID(String msgId) {
        MSG_ID = msgId;
    }

    public void setTIP_MSG(String tipMsg) {
        TIP_MSG = tipMsg;
    }

    public void setTIP_TIME(String tipTime) {
        TIP_TIME = tipTime;
    }

    public void setTIP_TITLE(String tipTitle) {
        TIP_TITLE = tipTitle;
    }

    public void setTIP_TYP(String tipTyp) {
        TIP_TYP = tipTyp;
    }

}

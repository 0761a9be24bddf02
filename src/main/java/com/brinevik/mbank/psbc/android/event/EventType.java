package com.brinevik.mbank.psbc.android.event;

/**
 * 事件类型
 */
public enum EventType {

    /**
     * 登陆成功
     */
    LOGIN_SUCCESS,

    /**
     * 消息成功
     */
    MESSAGE_SUCCESS,

    /**
     * 获取我的关注数据
     */
    GET_MY_FOCUS_DATA,

    /**
     * 获取我的关注数据结束
     */
    GET_MY_FOCUS_DATA_FINISH
}

/*
 * Static helpers that post to the default EventBus. Four of them wrap only an EventType in an
 * EventMessage, so a single subscriber for EventMessage receives all four and must branch on
 * getEventType(). postLockAuthEvent posts the LockAuthEvent itself, which needs a subscriber for
 * that class.
 */
package com.brinevik.mbank.psbc.android.event;

import de.greenrobot.event.EventBus;

public class EventPoster {

    /**
     * 登陆成功
     */
    public static void postLoginSuccess() {
        EventMessage<String> message = new EventMessage<>(EventType.LOGIN_SUCCESS);
        EventBus.getDefault().post(message);
    }
    
    public static void postLockAuthEvent(LockAuthEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 消息成功
     */
    public static void postMessageSuccess() {
        EventMessage<String> message = new EventMessage<>(EventType.MESSAGE_SUCCESS);
        EventBus.getDefault().post(message);
    }

    /**
     * 获取我的关注数据
     */
    public static void postGetMyFocusData() {
        EventMessage<String> message = new EventMessage<>(EventType.GET_MY_FOCUS_DATA);
        EventBus.getDefault().post(message);
    }

    /**
     * 获取我的关注数据结束
     */
    public static void postGetMyFocusDataFinish() {
        EventMessage<String> message = new EventMessage<>(EventType.GET_MY_FOCUS_DATA_FINISH);
        EventBus.getDefault().post(message);
    }
}

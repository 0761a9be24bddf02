/*
 * Wraps an EventType for the event bus; eventData has no setter or constructor argument, so it
 * stays null and toString prints extraData=null.
 */
package com.brinevik.mbank.psbc.android.event;

public class EventMessage<T> {

    private EventType eventType;
    private T eventData;

    public EventMessage(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "Event [extraData=" + eventData + ", eventType=" + eventType + "]";
    }
}

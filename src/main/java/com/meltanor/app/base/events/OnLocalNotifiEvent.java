/*
 * Mutable holder for three values that the constructor sets together: an event's uuid, its title
 * and a creation timestamp in milliseconds. Every field is public and also has a getter and
 * setter, so code may read or write either way.
 */
package com.meltanor.app.base.events;

public class OnLocalNotifiEvent {

    public String mEventUuid;
    public String mEventTitle;
    /**
     * Stored exactly as passed; the class does no unit check or conversion.
     */
    public long mWhenAlertCreatedMs;

    public OnLocalNotifiEvent(String mEventUuid, String mEventTitle, long mWhenAlertCreatedMs) {
        this.mEventUuid = mEventUuid;
        this.mEventTitle = mEventTitle;
        this.mWhenAlertCreatedMs = mWhenAlertCreatedMs;
    }

    public String getEventUuid() {
        return mEventUuid;
    }

    public void setEventUuid(String mEventUuid) {
        this.mEventUuid = mEventUuid;
    }

    public String getEventTitle() {
        return mEventTitle;
    }

    public void setEventTitle(String mEventTitle) {
        this.mEventTitle = mEventTitle;
    }

    public long getWhenAlertCreatedMs() {
        return mWhenAlertCreatedMs;
    }

    public void setWhenAlertCreatedMs(long mWhenAlertCreatedMs) {
        this.mWhenAlertCreatedMs = mWhenAlertCreatedMs;
    }
}

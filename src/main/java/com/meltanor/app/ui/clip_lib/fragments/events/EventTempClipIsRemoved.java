/*
 * Event carrying the UUID string of a removed temporary clip, stored unchecked and replaceable
 * through its setter.
 */
package com.meltanor.app.ui.clip_lib.fragments.events;

public class EventTempClipIsRemoved {
    private String mClipUuid;

    public EventTempClipIsRemoved(String mClipUuid) {
        this.mClipUuid = mClipUuid;
    }

    public String getClipUuid() {
        return mClipUuid;
    }

    public void setClipUuid(String mClipUuid) {
        this.mClipUuid = mClipUuid;
    }
}

/*
 * Wraps one LocalMediaItem as a click message. The field is public, so callers can read or replace
 * it directly as well as through the getter and setter.
 */
package com.meltanor.app.ui.create_event.fragments.parts.click_events;

import com.meltanor.app.db.room.LocalMediaItem;

public class EventClickMediaClip {

    public LocalMediaItem localMediaItem;

    public EventClickMediaClip(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }

    public LocalMediaItem getLocalMediaItem() {
        return localMediaItem;
    }

    public void setLocalMediaItem(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }
}

/*
 * Event object carrying a single LocalMediaItem whose clip data changed; the field is public and
 * mutable, so the getter and setter are not the only way in.
 */
package com.meltanor.app.db.events;

import com.meltanor.app.db.room.LocalMediaItem;

public class OnClipsChangedEvent {
    public LocalMediaItem localMediaItem;

    public OnClipsChangedEvent(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }

    public LocalMediaItem getLocalMediaItem() {
        return localMediaItem;
    }

    public void setLocalMediaItem(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }
}

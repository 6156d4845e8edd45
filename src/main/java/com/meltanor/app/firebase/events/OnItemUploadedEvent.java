/*
 * Carries one LocalMediaItem. The field is public and also has a getter and setter, so both paths
 * change the same reference.
 */
package com.meltanor.app.firebase.events;

import com.meltanor.app.db.room.LocalMediaItem;

public class OnItemUploadedEvent {
    public LocalMediaItem localMediaItem;

    public OnItemUploadedEvent(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }

    public LocalMediaItem getLocalMediaItem() {
        return localMediaItem;
    }

    public void setLocalMediaItem(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }
}

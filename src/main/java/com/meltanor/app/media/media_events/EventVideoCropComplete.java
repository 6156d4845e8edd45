/*
 * Event object that carries one LocalMediaItem. The constructor sets it, the setter can replace
 * it, and the public field also gives direct access.
 */
package com.meltanor.app.media.media_events;

import com.meltanor.app.db.room.LocalMediaItem;

public class EventVideoCropComplete extends MediaEvent {
    public LocalMediaItem localMediaItem;

    public EventVideoCropComplete(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }

    public LocalMediaItem getLocalMediaItem() {
        return localMediaItem;
    }

    public void setLocalMediaItem(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }
}

/*
 * Event object carrying the LocalMediaItem whose download finished; like the clips-changed event,
 * its item field is public and can be replaced at any time.
 */
package com.meltanor.app.db.events;

import com.meltanor.app.db.room.LocalMediaItem;

public class OnDownloadCompletedEvent {
    public LocalMediaItem localMediaItem;

    public OnDownloadCompletedEvent(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }

    public LocalMediaItem getLocalMediaItem() {
        return localMediaItem;
    }

    public void setLocalMediaItem(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }
}

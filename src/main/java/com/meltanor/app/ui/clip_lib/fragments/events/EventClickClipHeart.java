/*
 * Event value holding a list position and the LocalMediaItem at it. Both are set in the
 * constructor and can be replaced through setters.
 */
package com.meltanor.app.ui.clip_lib.fragments.events;

import com.meltanor.app.db.room.LocalMediaItem;

public class EventClickClipHeart {
    /**
     * Stored unchecked, so a negative or stale position passes through as given.
     */
    private int adapterPos;
    private LocalMediaItem localMediaItem;

    public EventClickClipHeart(int adapterPos, LocalMediaItem localMediaItem) {
        this.adapterPos = adapterPos;
        this.localMediaItem = localMediaItem;
    }

    public int getAdapterPos() {
        return adapterPos;
    }

    public void setAdapterPos(int adapterPos) {
        this.adapterPos = adapterPos;
    }

    public LocalMediaItem getLocalMediaItem() {
        return localMediaItem;
    }

    public void setLocalMediaItem(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }
}

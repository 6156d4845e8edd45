package com.meltanor.app.firebase.events;

/**
 * Count of downloads still queued, as posted by the downloader. Stored as given.
 */
public class EventDownloadingStatus {
    private int mLeft;

    public EventDownloadingStatus(int left) {
        this.mLeft = left;
    }

    public int getLeft() {
        return mLeft;
    }
}

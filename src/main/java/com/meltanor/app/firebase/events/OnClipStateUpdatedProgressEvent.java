/*
 * Describes the byte progress of one transfer of a LocalMediaItem, tagged as upload or download.
 * The constructor is private, so createUpload and createDownload are the only ways to build one.
 * Each factory passes its own type code along with the total and the finished byte counts. Getters
 * then expose the item, both counts and the type code.
 */
package com.meltanor.app.firebase.events;

import com.meltanor.app.db.room.LocalMediaItem;

public class OnClipStateUpdatedProgressEvent {
    /**
     * These codes are private, so readers of getTypeOfProgress must compare against the literal
     * values 1 and 2.
     */
    private static final int TYPE_DOWNLOAD = 1;
    private static final int TYPE_UPLOAD = 2;
    private LocalMediaItem localMediaItem;
    private long mAllBytes = 0L;
    private long mUploadedBytes = 0L;
    private int mTypeOfProgress = 0;

    public static OnClipStateUpdatedProgressEvent createUpload(LocalMediaItem localMediaItem, long all, long uploaded) {
        return new OnClipStateUpdatedProgressEvent(localMediaItem, all, uploaded, TYPE_UPLOAD);
    }

    public static OnClipStateUpdatedProgressEvent createDownload(LocalMediaItem localMediaItem, long all, long downloaded) {
        return new OnClipStateUpdatedProgressEvent(localMediaItem, all, downloaded, TYPE_DOWNLOAD);
    }

    private OnClipStateUpdatedProgressEvent(LocalMediaItem localMediaItem, long all, long uploaded, int typeOfProgress) {
        this.localMediaItem = localMediaItem;
        this.mAllBytes = all;
        this.mUploadedBytes = uploaded;
        this.mTypeOfProgress = typeOfProgress;
    }


    public LocalMediaItem getLocalMediaItem() {
        return localMediaItem;
    }

    public void setLocalMediaItem(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }

    public long getAllBytes() {
        return mAllBytes;
    }

    public void setAllBytes(long all) {
        this.mAllBytes = all;
    }

    /**
     * Returns the same field for both types; for a download it holds the downloaded count passed
     * to createDownload.
     */
    public long getBytesDone() {
        return mUploadedBytes;
    }

    public void setUploadedBytes(long uploaded) {
        this.mUploadedBytes = uploaded;
    }

    public int getTypeOfProgress() {
        return mTypeOfProgress;
    }
}

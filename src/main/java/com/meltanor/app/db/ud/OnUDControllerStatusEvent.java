package com.meltanor.app.db.ud;

/**
 * Queue sizes posted by the upload/download controller: uploads left, and downloads left for the
 * current event (or in all, when none are left for it).
 */
public class OnUDControllerStatusEvent {
    private int mUploadSize;
    private int mDownloadSize;

    public OnUDControllerStatusEvent(int uploadSize, int downloadSize) {
        this.mUploadSize = uploadSize;
        this.mDownloadSize = downloadSize;
    }

    public int getUploadSize() {
        return mUploadSize;
    }

    public int getDownloadSize() {
        return mDownloadSize;
    }
}

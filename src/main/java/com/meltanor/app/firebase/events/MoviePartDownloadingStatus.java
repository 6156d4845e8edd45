/*
 * Holds two mutable counters, a total and a downloaded count, with no check between them.
 */
package com.meltanor.app.firebase.events;

public class MoviePartDownloadingStatus {
    /**
     * Both start at 0, but the constructor overwrites them, so callers decide the ranges and their
     * order.
     */
    private int mAll = 0;
    private int mDownloaded = 0;


    public MoviePartDownloadingStatus(int all, int downloaded) {
        this.mAll = all;
        this.mDownloaded = downloaded;
    }


    public int getAll() {
        return mAll;
    }

    public void setAll(int all) {
        this.mAll = all;
    }

    public int getDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(int downloaded) {
        this.mDownloaded = downloaded;
    }
}

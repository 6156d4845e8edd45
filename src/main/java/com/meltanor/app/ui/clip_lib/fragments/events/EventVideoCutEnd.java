package com.meltanor.app.ui.clip_lib.fragments.events;

public class EventVideoCutEnd {
    private String mPath;
    private long mTargetFileDate;

    /**
     * The fileDate parameter is stored as mTargetFileDate. This class does not fix its unit, and
     * the path is stored unchecked. A null path means the trim failed.
     */
    public EventVideoCutEnd(String mPath, long fileDate) {
        this.mPath = mPath;
        this.mTargetFileDate = fileDate;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public long getTargetFileDate() {
        return mTargetFileDate;
    }

    public void setTargetFileDate(long mTargetFileDate) {
        this.mTargetFileDate = mTargetFileDate;
    }
}

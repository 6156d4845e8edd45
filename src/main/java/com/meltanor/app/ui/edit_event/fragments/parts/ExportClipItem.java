package com.meltanor.app.ui.edit_event.fragments.parts;

import com.google.firebase.database.Exclude;

/**
 * One exported movie of an event, as stored under the event's "exports" list: who made it, when,
 * its file name and where to download or watch it. The title of the event that owns it is set
 * locally when the event is read and is not written back.
 */
public class ExportClipItem {
    private String mCreatorUid;
    private String mDownloadURL;
    private String mFileName;
    private long mTimeStamp;
    private String mWebUrl;
    private String mEventOwnerTitle;

    public ExportClipItem(String creatorUid, String downloadURL, String fileName, long timeStamp, String webUrl) {
        mCreatorUid = creatorUid;
        mDownloadURL = downloadURL;
        mFileName = fileName;
        mTimeStamp = timeStamp;
        mWebUrl = webUrl;
    }

    public String getCreatorUid() {
        return mCreatorUid;
    }

    public String getDownloadURL() {
        return mDownloadURL;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    @Exclude
    public String getEventOwnerTitle() {
        return mEventOwnerTitle;
    }

    public void setEventOwnerTitle(String eventOwnerTitle) {
        mEventOwnerTitle = eventOwnerTitle;
    }
}

/*
 * Reports the end of a movie-part download for one event, carrying its uuid, its title and whether
 * more clips remain.
 */
package com.meltanor.app.firebase.events;

public class OnFinishDownloadMovieParts {
    /**
     * The fields are public and default to empty strings and false. The constructor always
     * overwrites them, so a null argument is stored as null.
     */
    public String mEventUuid = "";
    public String mEventTitle = "";
    public boolean mIsHaveMoreClips = false;

    public OnFinishDownloadMovieParts(String eventUuid, String eventTitle, boolean isHaveMoreClips) {
        this.mEventUuid = eventUuid;
        this.mEventTitle = eventTitle;
        this.mIsHaveMoreClips = isHaveMoreClips;
    }

    public String getEventUuid() {
        return mEventUuid;
    }

    public void setEventUuid(String eventUuid) {
        this.mEventUuid = eventUuid;
    }

    public String getEventTitle() {
        return mEventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.mEventTitle = eventTitle;
    }

    public boolean isHaveMoreClips() {
        return mIsHaveMoreClips;
    }

    public void setHaveMoreClips(boolean haveMoreClips) {
        this.mIsHaveMoreClips = haveMoreClips;
    }
}

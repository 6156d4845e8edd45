/*
 * Carries summary figures for an event's clip list, copied from a MediaClips response by create.
 * The event key is taken from the response when it is non-empty, otherwise from the key the caller
 * passes.
 */
package com.meltanor.app.db.room;

import androidx.annotation.NonNull;

import com.meltanor.app.firebase.jsonpojo.MediaClips;

public class MediaClipsInfo {

    // поля
    public String eventKey;
    public int returnClips;
    public double clipDuration;
    public int buildAssetsForClipsTasksCount;
    public boolean haveMoreClips;
    public int totalClipsCount;

    public static MediaClipsInfo create(String eventKey, MediaClips mediaClips){
        MediaClipsInfo mediaClipsInfo = new MediaClipsInfo();
        // For example, a response key that is null or "" falls back to the eventKey argument,
        // while any other response key wins over the argument.
        if (mediaClips.getEventKey() != null && mediaClips.getEventKey().length() !=0){
            mediaClipsInfo.setEventKey(mediaClips.getEventKey());
        }else {
            mediaClipsInfo.setEventKey(eventKey);
        }
        mediaClipsInfo.setReturnClips(mediaClips.getReturnClips());
        mediaClipsInfo.setClipDuration(mediaClips.getClipDurationDouble());
        mediaClipsInfo.setBuildAssetsForClipsTasksCount(mediaClips.getBuildAssetsForClipsTasksCount());
        mediaClipsInfo.setHaveMoreClips(mediaClips.getHaveMoreClips());
        mediaClipsInfo.setTotalClipsCount(mediaClips.getTotalClipsCount());
        return mediaClipsInfo;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(@NonNull String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Values are held as primitives, so the boxed getters never return null.
     */
    public Integer getReturnClips() {
        return returnClips;
    }

    /**
     * The Integer setters unbox their argument into an int field, so passing null throws
     * NullPointerException; setHaveMoreClips behaves the same way with a null Boolean.
     */
    public void setReturnClips(Integer returnClips) {
        this.returnClips = returnClips;
    }

    public double getClipDuration() {
        return clipDuration;
    }

    public void setClipDuration(double clipDuration) {
        this.clipDuration = clipDuration;
    }

    public Integer getBuildAssetsForClipsTasksCount() {
        return buildAssetsForClipsTasksCount;
    }

    public void setBuildAssetsForClipsTasksCount(Integer buildAssetsForClipsTasksCount) {
        this.buildAssetsForClipsTasksCount = buildAssetsForClipsTasksCount;
    }

    public Boolean getHaveMoreClips() {
        return haveMoreClips;
    }

    public void setHaveMoreClips(Boolean haveMoreClips) {
        this.haveMoreClips = haveMoreClips;
    }

    public Integer getTotalClipsCount() {
        return totalClipsCount;
    }

    public void setTotalClipsCount(Integer totalClipsCount) {
        this.totalClipsCount = totalClipsCount;
    }
}

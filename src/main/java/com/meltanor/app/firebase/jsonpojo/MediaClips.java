/*
 * Gson model for a batch of clips belonging to one event, with its counts, limits and the shared
 * clip duration. MetadataEventClips.create reads it field by field: it turns null Integers into 0
 * or keeps defaults, and builds one ClipAssetOwner per Clip using getClipDurationDouble. Boxed
 * types let a missing JSON key stay null, so callers must check before unboxing. Only
 * haveMoreClips gets a default in its own getter.
 */
package com.meltanor.app.firebase.jsonpojo;

import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaClips {

    @SerializedName("buildAssetsForClipsTasksCount")
    @Expose
    private Integer buildAssetsForClipsTasksCount;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("totalClipsCount")
    @Expose
    private Integer totalClipsCount;
    @SerializedName("eventKey")
    @Expose
    private String eventKey;
    @SerializedName("haveMoreClips")
    @Expose
    private Boolean haveMoreClips;
    @SerializedName("maxClips")
    @Expose
    private Integer maxClips;
    @SerializedName("returnClips")
    @Expose
    private Integer returnClips;
    /**
     * Untyped so that a number and a string both deserialize; read it through
     * getClipDurationDouble.
     */
    @SerializedName("clipDuration")
    @Expose
    private Object clipDuration;


    /**
     * Null when the key is absent; MetadataEventClips.create checks for this before iterating.
     */
    @SerializedName("clips")
    @Expose
    private List<Clip> clips = null;
    /**
     * Null when absent. MetadataEventClips passes it on unchanged, and getDownloadList then skips
     * sorting.
     */
    @SerializedName("clipKeysSequence")
    @Expose
    private List<String> clipKeysSequence = null;

    public Integer getReturnClips() {
        return returnClips;
    }

    public void setReturnClips(Integer returnClips) {
        this.returnClips = returnClips;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public List<Clip> getClips() {
        return clips;
    }

    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }

    public Object getClipDuration() {
        return clipDuration;
    }

    @Exclude
    public double getClipDurationDouble() {
        return parseDouble(clipDuration);
    }


    /**
     * Works like Clip.parseLong but keeps fractions: "2.5" gives 2.5 and an Integer 3 gives 3.0.
     * Null, a Boolean or an unparsable string give 0.0, and only the string case is logged.
     */
    @Exclude
    private double parseDouble(Object obj) {
        double myDub = 0.0D;
        if (obj instanceof Double) {
            myDub = (double) obj;
        } else if (obj instanceof Long) {
            long longTemp = (long) obj;
            myDub = longTemp;
        } else if (obj instanceof Integer) {
            int intTemp = (int) obj;
            myDub = intTemp;
        } else if (obj instanceof String) {
            String strTemp = (String) obj;
            try {
                myDub = Double.parseDouble(strTemp);
            } catch (NumberFormatException e) {
                Lgi.err(e.getMessage(), e);
            }
        }
        return myDub;
    }

    public void setClipDuration(Object clipDuration) {
        this.clipDuration = clipDuration;
    }

    public List<String> getClipKeysSequence() {
        return clipKeysSequence;
    }

    public void setClipKeysSequence(List<String> clipKeysSequence) {
        this.clipKeysSequence = clipKeysSequence;
    }

    /**
     * May be null; MetadataEventClips.create then keeps its default.
     */
    public Integer getMaxClips() {
        return maxClips;
    }

    public void setMaxClips(Integer maxClips) {
        this.maxClips = maxClips;
    }

    public Integer getBuildAssetsForClipsTasksCount() {
        return buildAssetsForClipsTasksCount;
    }

    public void setBuildAssetsForClipsTasksCount(Integer buildAssetsForClipsTasksCount) {
        this.buildAssetsForClipsTasksCount = buildAssetsForClipsTasksCount;
    }


    /**
     * Turns a missing flag into false, so MetadataEventClips.create can pass it to a primitive
     * setter without a NullPointerException.
     */
    public Boolean getHaveMoreClips() {
        return (haveMoreClips == null) ? false : haveMoreClips;
    }

    public void setHaveMoreClips(Boolean haveMoreClips) {
        this.haveMoreClips = haveMoreClips;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * Null when absent; MetadataEventClips.create then stores 0.
     */
    public Integer getTotalClipsCount() {
        return totalClipsCount;
    }

    public void setTotalClipsCount(Integer totalClipsCount) {
        this.totalClipsCount = totalClipsCount;
    }

}

/*
 * Model for one clip record, read by Gson through the @SerializedName keys and also annotated for
 * the Firebase Realtime Database mapper. Most fields are plain strings. createdAt stays an untyped
 * Object because it may come as a number or a string, and getCreatedAtLong converts it through
 * parseLong. ClipAssetOwner.create reads the clip key and both asset download fields of a Clip to
 * build its asset entry.
 */
package com.meltanor.app.firebase.jsonpojo;

import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clip {

    /**
     * Typed as Object so that numbers and strings both deserialize without error; use
     * getCreatedAtLong for a numeric value.
     */
    @SerializedName("createdAt")
    @Expose
    private Object createdAt;
    @SerializedName("creator")
    @Expose
    private String creator;
    @SerializedName("eventID")
    @Expose
    private String eventID;
    @SerializedName("isHiden")
    @Expose
    private Boolean isHiden;
    @SerializedName("isHidenUserUID")
    @Expose
    private String isHidenUserUID;
    @SerializedName("resourceType")
    @Expose
    private String resourceType;
    @SerializedName("resourceUrl")
    @Expose
    private String resourceUrl;
    @SerializedName("clipKey")
    @Expose
    private String clipKey;
    @SerializedName("assetDownloadUri")
    @Expose
    private String assetDownloadUri;
    @SerializedName("assetDownloadUrl")
    @Expose
    private String assetDownloadUrl;
    @SerializedName("duration")
    @Expose
    private String duration;

    public Object getCreatedAt() {
        return createdAt;
    }

    @Exclude
    public long getCreatedAtLong() {
        return parseLong(createdAt);
    }

    /**
     * Returns 0 for null, for an unparsable string, and for any type not checked here, such as
     * Float or Boolean. A Double is truncated toward zero, so 12.7 becomes 12 and -2.5 becomes -2.
     */
    @Exclude
    private long parseLong(Object obj) {
        long longTemp = 0L;
        if (obj instanceof Double) {
            Double doubleTemp = (Double) obj;
            longTemp = doubleTemp.longValue();
        } else if (obj instanceof Long) {
            longTemp = (long) obj;
        } else if (obj instanceof Integer) {
            int intTemp = (int) obj;
            longTemp = intTemp;
        } else if (obj instanceof String) {
            String strTemp = (String) obj;
            try {
                longTemp = Long.parseLong(strTemp);
            } catch (NumberFormatException e) {
                Lgi.err(e.getMessage(), e);
            }
        }
        return longTemp;
    }


    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public Boolean getIsHiden() {
        return isHiden;
    }

    public void setIsHiden(Boolean isHiden) {
        this.isHiden = isHiden;
    }

    public String getIsHidenUserUID() {
        return isHidenUserUID;
    }

    public void setIsHidenUserUID(String isHidenUserUID) {
        this.isHidenUserUID = isHidenUserUID;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getClipKey() {
        return clipKey;
    }

    public void setClipKey(String clipKey) {
        this.clipKey = clipKey;
    }


    public String getAssetDownloadUri() {
        return assetDownloadUri;
    }

    public void setAssetDownloadUri(String value) {
        this.assetDownloadUri = value;
    }

    public String getAssetDownloadUrl() {
        return assetDownloadUrl;
    }

    public void setAssetDownloadUrl(String value) {
        this.assetDownloadUrl = value;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}

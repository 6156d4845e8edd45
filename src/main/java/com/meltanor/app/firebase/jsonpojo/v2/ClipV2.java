/*
 * Holds one clip record, its fields named for JSON through Gson's SerializedName keys. createdAt
 * is kept as a raw Object and read as a number only through getCreatedAtLong, which hands it to
 * parseLong; the other members just get and set their field.
 */
package com.meltanor.app.firebase.jsonpojo.v2;

import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClipV2 {

  /**
   * Boxed like offset, so a record without duration leaves null here, and unboxing that getter
   * result throws NullPointerException.
   */
  @SerializedName("duration")
  @Expose
  private Double duration;
  @SerializedName("eventID")
  @Expose
  private String eventID;
  @SerializedName("createdAt")
  @Expose
  private Object createdAt;
  @SerializedName("assetDownloadUri")
  @Expose
  private String assetDownloadUri;
  @SerializedName("offset")
  @Expose
  private Double offset;
  @SerializedName("assetDownloadUrl")
  @Expose
  private String assetDownloadUrl;
  @SerializedName("resourceType")
  @Expose
  private String resourceType;
  @SerializedName("clipKey")
  @Expose
  private String clipKey;

  public Double getDuration() {
    return duration;
  }

  public void setDuration(Double duration) {
    this.duration = duration;
  }

  public String getEventID() {
    return eventID;
  }

  public void setEventID(String eventID) {
    this.eventID = eventID;
  }

  public Object getCreatedAt() {
    return createdAt;
  }

  /**
   * Marked Exclude so Firebase's mapper does not take it for a createdAtLong property.
   */
  @Exclude
  public long getCreatedAtLong() {
    return parseLong(createdAt);
  }

  @Exclude
  private long parseLong(Object createdAt) {
    if (createdAt instanceof Double)
      return ((Double) createdAt).longValue();
    if (createdAt instanceof Long)
      return (Long) createdAt;
    if (createdAt instanceof Integer)
      return (Integer) createdAt;
    if (createdAt instanceof String)
      try {
        return Long.parseLong((String) createdAt);
      } catch (NumberFormatException e) {
        Lgi.err(e.getMessage(), e);
      }

    return 0;
  }

  public void setCreatedAt(Object createdAt) {
    this.createdAt = createdAt;
  }

  public String getAssetDownloadUri() {
    return assetDownloadUri;
  }

  public void setAssetDownloadUri(String assetDownloadUri) {
    this.assetDownloadUri = assetDownloadUri;
  }

  public Double getOffset() {
    return offset;
  }

  public void setOffset(Double offset) {
    this.offset = offset;
  }

  public String getAssetDownloadUrl() {
    return assetDownloadUrl;
  }

  public void setAssetDownloadUrl(String assetDownloadUrl) {
    this.assetDownloadUrl = assetDownloadUrl;
  }

  public String getResourceType() {
    return resourceType;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  public String getClipKey() {
    return clipKey;
  }

  public void setClipKey(String clipKey) {
    this.clipKey = clipKey;
  }

}

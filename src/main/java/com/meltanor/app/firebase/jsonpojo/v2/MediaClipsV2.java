/*
 * Holds the JSON answer describing an event's clips: the ClipV2 list, the order of clip keys,
 * counts and durations, whether more clips remain, and the event's targets and format. Gson fills
 * the fields by their SerializedName keys; every field is a boxed type, String or list, so a key
 * absent from the JSON leaves null. targets and format have getters only, so they can be read but
 * not set through this class.
 */
package com.meltanor.app.firebase.jsonpojo.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaClipsV2 {

  @SerializedName("buildAssetsForClipsTasksCount")
  @Expose
  private Integer buildAssetsForClipsTasksCount;
  /**
   * Starts null, not empty; code looping over getClips must check for null when the JSON lacks
   * clips.
   */
  @SerializedName("clips")
  @Expose
  private List<ClipV2> clips = null;
  /**
   * The JSON key mTotalFetchedClipsDuration differs from the field name; renaming the field leaves
   * the JSON unchanged, but the key string must match the incoming data.
   */
  @SerializedName("mTotalFetchedClipsDuration")
  @Expose
  private Double fetchedClipsDuration;
  @SerializedName("eventKey")
  @Expose
  private String eventKey;
  @SerializedName("clipKeysSequence")
  @Expose
  private List<String> clipKeysSequence = null;
  /**
   * The only Float among the durations; set against the Double ones it widens, so 0.1f becomes
   * 0.10000000149011612 and does not equal the Double 0.1.
   */
  @SerializedName("requestedDuration")
  @Expose
  private Float requestedDuration;
  @SerializedName("returnClipsCount")
  @Expose
  private Integer returnClipsCount;
  @SerializedName("sumEventClipsDuration")
  @Expose
  private Double sumEventClipsDuration;
  /**
   * Boxed Boolean: using getHaveMoreClips directly in a condition throws NullPointerException when
   * the key was absent.
   */
  @SerializedName("haveMoreClips")
  @Expose
  private Boolean haveMoreClips;
  @SerializedName("totalClipsCount")
  @Expose
  private Integer totalClipsCount;
  /**
   * Keys of the clips the event's movie demands, saved as the event's targets.
   */
  @SerializedName("targets")
  @Expose
  private List<String> targets = null;
  /**
   * The event's media format: "square", "vertical" or "widescreen".
   */
  @SerializedName("format")
  @Expose
  private String format;

  public Integer getBuildAssetsForClipsTasksCount() {
    return buildAssetsForClipsTasksCount;
  }

  public void setBuildAssetsForClipsTasksCount(Integer buildAssetsForClipsTasksCount) {
    this.buildAssetsForClipsTasksCount = buildAssetsForClipsTasksCount;
  }

  public Double getFetchedClipsDuration() {
    return fetchedClipsDuration;
  }

  public void setFetchedClipsDuration(Double fetchedClipsDuration) {
    this.fetchedClipsDuration = fetchedClipsDuration;
  }

  public String getEventKey() {
    return eventKey;
  }

  public void setEventKey(String eventKey) {
    this.eventKey = eventKey;
  }

  public List<ClipV2> getClips() {
    return clips;
  }

  public void setClips(List<ClipV2> clips) {
    this.clips = clips;
  }

  public Float getRequestedDuration() {
    return requestedDuration;
  }

  public void setRequestedDuration(Float requestedDuration) {
    this.requestedDuration = requestedDuration;
  }

  public Integer getReturnClipsCount() {
    return returnClipsCount;
  }

  public void setReturnClipsCount(Integer returnClipsCount) {
    this.returnClipsCount = returnClipsCount;
  }

  public Double getSumEventClipsDuration() {
    return sumEventClipsDuration;
  }

  public void setSumEventClipsDuration(Double sumEventClipsDuration) {
    this.sumEventClipsDuration = sumEventClipsDuration;
  }

  public List<String> getClipKeysSequence() {
    return clipKeysSequence;
  }

  public void setClipKeysSequence(List<String> clipKeysSequence) {
    this.clipKeysSequence = clipKeysSequence;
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

  public List<String> getTargets() {
    return targets;
  }

  public String getFormat() {
    return format;
  }
}

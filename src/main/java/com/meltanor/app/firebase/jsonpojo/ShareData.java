/*
 * Holds what is sent to share an event's movie: the event key, a clip duration, music, a filter
 * name and the list of ShareClipItem objects. getClipsNew turns that list into plain maps with the
 * keys clipKey, loud, offset and duration, one per item, in list order.
 */
package com.meltanor.app.firebase.jsonpojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareData {

  private List<ShareClipItem> clips = new ArrayList<>();
  private String eventKey;
  private String music = "";
  /**
   * Stays "historia" unless setFilter changes it; the constructor does not set it.
   */
  private String filter = "historia";
  private double clipDuration;

  /**
   * The int duration widens to the double field, so 5 becomes 5.0; music replaces the empty
   * default, null included.
   */
  public ShareData(String eventKey, int duration, String music) {
    this.eventKey = eventKey;
    this.clipDuration = duration;
    this.music = music;
  }

  public String getEventKey() {
    return eventKey;
  }

  public void setEventKey(String eventKey) {
    this.eventKey = eventKey;
  }

  public double getClipDuration() {
    return clipDuration;
  }

  public void setClipDuration(double clipDuration) {
    this.clipDuration = clipDuration;
  }

  public List<ShareClipItem> getClips() {
    return clips;
  }

  /**
   * Builds a new list on each call, so changes to the returned maps do not reach the clip items;
   * an empty clips list gives an empty result.
   */
  public List<Object> getClipsNew() {
    List<Object> clipsNew = new ArrayList<>();

    for (ShareClipItem clip : clips) {
      Map<String, Object> clipNew = new HashMap<>();
      clipNew.put("clipKey", clip.getClipKey());
      clipNew.put("loud", clip.isLoud());
      clipNew.put("offset", clip.getOffsetSec());
      clipNew.put("duration", clip.getDurationSec());
      clipsNew.add(clipNew);
    }
    return clipsNew;
  }

  public void setClips(List<ShareClipItem> clips) {
    this.clips = clips;
  }

  public String getMusic() {
    return music;
  }

  public void setMusic(String music) {
    this.music = music;
  }

  public String getFilter() {
    return filter;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }
}

/*
 * Pairs an EventConfig with a list of ClipPart objects, the form OnEditContainerListener.onSuccess
 * in MediaUtilsContract receives. It keeps the list passed in rather than a copy, so the caller's
 * later changes to that list show here.
 */
package com.meltanor.app.media;

import com.meltanor.app.db.room.EventConfig;
import com.meltanor.app.media.items.ClipPart;

import java.util.List;

public class EditViewDataContainer {

  private EventConfig mEventConfig;
  private List<ClipPart> mEventClipParts;

  public EditViewDataContainer(EventConfig eventConfig, List<ClipPart> eventClipParts) {
    this.mEventConfig = eventConfig;
    this.mEventClipParts = eventClipParts;
  }

  public EventConfig getEventConfig() {
    return mEventConfig;
  }

  public void setEventConfig(EventConfig mEventConfig) {
    this.mEventConfig = mEventConfig;
  }

  public List<ClipPart> getEventClipParts() {
    return mEventClipParts;
  }

  public void setEventClipParts(List<ClipPart> mEventClipParts) {
    this.mEventClipParts = mEventClipParts;
  }
}

/*
 * Event that carries one ClipPart for subscribers. The part is held privately and can be replaced
 * through the setter after construction.
 */
package com.meltanor.app.ui.edit_event.fragments.parts.events;

import com.meltanor.app.media.items.ClipPart;

public class OnDelItemEvent {

    private ClipPart mClipPart;

    public OnDelItemEvent(ClipPart clipPart) {
        this.mClipPart = clipPart;
    }

    public ClipPart getClipPart() {
        return mClipPart;
    }

    public void setClipPart(ClipPart clipPart) {
        this.mClipPart = clipPart;
    }
}

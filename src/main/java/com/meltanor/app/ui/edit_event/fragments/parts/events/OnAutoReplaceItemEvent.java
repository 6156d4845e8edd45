/*
 * Event that carries one ClipPart. The field is public and also has a getter and setter, so
 * subscribers can use either.
 */
package com.meltanor.app.ui.edit_event.fragments.parts.events;

import com.meltanor.app.media.items.ClipPart;

public class OnAutoReplaceItemEvent {

    public ClipPart clipPart;

    public OnAutoReplaceItemEvent(ClipPart clipPart) {
        this.clipPart = clipPart;
    }

    public ClipPart getClipPart() {
        return clipPart;
    }

    public void setClipPart(ClipPart clipPart) {
        this.clipPart = clipPart;
    }
}

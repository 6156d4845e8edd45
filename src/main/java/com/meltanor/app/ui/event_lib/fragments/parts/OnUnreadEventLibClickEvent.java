/*
 * Posted on the default EventBus when a row's unread-messages area is tapped; it carries the event
 * currently bound to that row.
 */
package com.meltanor.app.ui.event_lib.fragments.parts;

import com.meltanor.app.firebase.FlockEvent;

public class OnUnreadEventLibClickEvent {
    private FlockEvent mFlockEvent;

    public OnUnreadEventLibClickEvent(FlockEvent flockEvent) {
        mFlockEvent = flockEvent;
    }

    public FlockEvent getFlockEvent () {
        return mFlockEvent;
    }

    public void setFlockEvent (FlockEvent flockEvent) {
        this.mFlockEvent = flockEvent;
    }
}

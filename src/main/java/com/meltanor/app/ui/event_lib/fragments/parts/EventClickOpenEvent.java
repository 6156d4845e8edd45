/*
 * Carries the FlockEvent whose open button was tapped; FlockEventHolder posts it on the default
 * EventBus.
 */
package com.meltanor.app.ui.event_lib.fragments.parts;

import com.meltanor.app.firebase.FlockEvent;

public class EventClickOpenEvent {
    private FlockEvent mFlockEvent;

    public EventClickOpenEvent (FlockEvent flockEvent) {
        mFlockEvent = flockEvent;
    }

    public FlockEvent getFlockEvent () {
        return mFlockEvent;
    }

    public void setFlockEvent (FlockEvent event) {
        this.mFlockEvent = event;
    }
}

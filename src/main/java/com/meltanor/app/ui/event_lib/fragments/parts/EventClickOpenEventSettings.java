/*
 * Message posted on the default EventBus when a row's settings button is tapped, carrying the
 * event and the row's adapter position at the moment of the tap.
 */
package com.meltanor.app.ui.event_lib.fragments.parts;

import com.meltanor.app.firebase.FlockEvent;

public class EventClickOpenEventSettings {
    private FlockEvent mFlockEvent;
    /**
     * Read at click time, so this position can differ from the one the row had when it was bound.
     */
    private int mAdapterPosition;

    public EventClickOpenEventSettings (FlockEvent flockEvent, int adapterPosition) {
        mFlockEvent = flockEvent;
        mAdapterPosition = adapterPosition;
    }

    public FlockEvent getFlockEvent () {
        return mFlockEvent;
    }

    public void setFlockEvent (FlockEvent event) {
        this.mFlockEvent = event;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.mAdapterPosition = adapterPosition;
    }
}

/*
 * Pairs a FlockEvent with an int id in one mutable message object, and either field can be
 * replaced later through its setter.
 */
package com.meltanor.app.ui.create_event.fragments.parts.click_events;

import com.meltanor.app.firebase.FlockEvent;

public class EventClickLockEventLibItem {
    private FlockEvent mEventLibItem;
    private int mId;

    /**
     * The event comes first as an argument but the id is stored first; neither value is checked,
     * so a null event is kept as is.
     */
    public EventClickLockEventLibItem(FlockEvent eventLibItem, int id) {
        mId = id;
        mEventLibItem = eventLibItem;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public FlockEvent getEventLibItem() {
        return mEventLibItem;
    }

    public void setEventLibItem(FlockEvent eventLibItem) {
        mEventLibItem = eventLibItem;
    }
}

/*
 * Holds no fields; receivers can tell it apart only by type.
 */
package com.meltanor.app.firebase.events;

public class EventFirebaseEventsDataIsChanged {
    public EventFirebaseEventsDataIsChanged() {
    }
}

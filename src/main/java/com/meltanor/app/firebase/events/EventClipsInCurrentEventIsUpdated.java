/*
 * Carries no data; receiving an instance is itself the whole signal.
 */
package com.meltanor.app.firebase.events;

public class EventClipsInCurrentEventIsUpdated {
    public EventClipsInCurrentEventIsUpdated() {
    }
}

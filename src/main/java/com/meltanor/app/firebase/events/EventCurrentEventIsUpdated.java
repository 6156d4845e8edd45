/*
 * An empty marker type whose only information is its class.
 */
package com.meltanor.app.firebase.events;

public class EventCurrentEventIsUpdated {
    public EventCurrentEventIsUpdated() {
    }
}

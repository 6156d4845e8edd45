/*
 * A marker with no fields; its type is the entire message.
 */
package com.meltanor.app.firebase.events;

public class OnUserUpdatedEvent {
    public OnUserUpdatedEvent() {
    }
}

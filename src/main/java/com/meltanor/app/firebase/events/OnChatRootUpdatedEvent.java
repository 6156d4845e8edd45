/*
 * Carries no state; only its class tells receivers what happened.
 */
package com.meltanor.app.firebase.events;

public class OnChatRootUpdatedEvent {
    public OnChatRootUpdatedEvent() {
    }
}

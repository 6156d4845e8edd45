/*
 * A data-free marker; nothing is passed along beyond the type.
 */
package com.meltanor.app.firebase.events;

public class EventNoCellular {
    public EventNoCellular() {
    }
}

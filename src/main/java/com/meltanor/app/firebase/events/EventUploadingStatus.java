/*
 * Carries one public count, set by the constructor and still writable.
 */
package com.meltanor.app.firebase.events;

public class EventUploadingStatus {
    public int leftItems;

    public EventUploadingStatus(int leftItems) {
        this.leftItems = leftItems;
    }
}

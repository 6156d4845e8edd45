package com.meltanor.app.db.events;

/**
 * Posted when hiding an event from the library fails remotely; carries that failure.
 */
public class OnErrorWhenRemoveEvent {
    private Throwable mThrowable;

    public OnErrorWhenRemoveEvent(Throwable throwable) {
        this.mThrowable = throwable;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }
}

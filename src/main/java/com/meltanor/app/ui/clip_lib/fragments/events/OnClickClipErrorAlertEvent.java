package com.meltanor.app.ui.clip_lib.fragments.events;

/**
 * Posted when the error mark of a failed clip is tapped; carries the text that the alert shows.
 */
public class OnClickClipErrorAlertEvent {
    private String mMessage;

    public OnClickClipErrorAlertEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}

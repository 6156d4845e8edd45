package com.meltanor.app.ui.chat.fragments.parts.events;

/**
 * Posted when a shared video link in a chat message is tapped; carries the link as written in the
 * message body.
 */
public class OnVideoUrlClickEvent {
    private String mUrl;

    public OnVideoUrlClickEvent(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}

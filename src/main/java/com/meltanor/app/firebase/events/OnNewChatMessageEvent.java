/*
 * Bundles a message with an event key and an evt value, all set together by the constructor.
 */
package com.meltanor.app.firebase.events;

public class OnNewChatMessageEvent {
    private String mMessage;
    private String mEventKey;
    private String mEvt;


    /**
     * All three parameters are String, so swapped arguments compile and are stored silently in the
     * wrong fields.
     */
    public OnNewChatMessageEvent(String message, String eventKey, String evt) {
        this.mMessage = message;
        this.mEventKey = eventKey;
        this.mEvt = evt;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getEventKey() {
        return mEventKey;
    }

    public void setEventKey(String eventKey) {
        this.mEventKey = eventKey;
    }

    public String getEvt() {
        return mEvt;
    }

    public void setEvt(String evt) {
        this.mEvt = evt;
    }
}

/*
 * Bundles four strings set together by the constructor: a message, a URL, an event key and an evt
 * value.
 */
package com.meltanor.app.firebase.events;

public class OnMovieDoneEvent {
    private String mMessage;
    private String mUrl;
    private String mEventKey;
    private String mEvt;

    /**
     * Arguments are assigned by position. Because all four are String, passing the key and the evt
     * value in swapped order still compiles and goes unnoticed.
     */
    public OnMovieDoneEvent(String message, String url, String eventKey, String evt) {
        this.mMessage = message;
        this.mUrl = url;
        this.mEventKey = eventKey;
        this.mEvt = evt;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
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

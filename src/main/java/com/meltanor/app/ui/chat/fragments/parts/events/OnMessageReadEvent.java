/*
 * Holds a sender id and a message id for a message-read notification. The constructor sets both
 * and the setters can replace either one. No value is checked, so nulls pass through.
 */
package com.meltanor.app.ui.chat.fragments.parts.events;

public class OnMessageReadEvent {
    private String mSenderUuid;
    private String mMessageUuid;

    public OnMessageReadEvent(String senderUuid, String messageUuid) {
        mSenderUuid = senderUuid;
        mMessageUuid = messageUuid;
    }

    public String getSenderUuid() {
        return mSenderUuid;
    }

    public void setSenderUuid(String senderUuid) {
        mSenderUuid = senderUuid;
    }

    public String getMessageUuid() {
        return mMessageUuid;
    }

    public void setMessageUuid(String messageUuid) {
        mMessageUuid = messageUuid;
    }
}

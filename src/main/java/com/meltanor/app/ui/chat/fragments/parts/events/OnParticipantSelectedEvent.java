/*
 * Pairs a selected ChatParticipant with its list adapter position. The constructor sets both, and
 * setters can replace them later.
 */
package com.meltanor.app.ui.chat.fragments.parts.events;

import com.meltanor.app.firebase.chat.ChatParticipant;

public class OnParticipantSelectedEvent {
    private ChatParticipant mChatParticipant;
    private int mAdapterPosition;

    /**
     * Takes the participant first and the position second, the reverse of OnOpenGroupEvent's
     * constructor, so callers must not swap the arguments.
     */
    public OnParticipantSelectedEvent(ChatParticipant chatParticipant, int adapterPosition) {
        mChatParticipant = chatParticipant;
        mAdapterPosition = adapterPosition;
    }

    public ChatParticipant getChatParticipant() {
        return mChatParticipant;
    }

    public void setChatParticipant(ChatParticipant chatParticipant) {
        mChatParticipant = chatParticipant;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        mAdapterPosition = adapterPosition;
    }
}

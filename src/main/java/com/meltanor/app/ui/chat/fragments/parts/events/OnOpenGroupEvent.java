/*
 * Pairs a list adapter position with the ChatGroup to open. The constructor sets both, and setters
 * can change them afterwards.
 */
package com.meltanor.app.ui.chat.fragments.parts.events;

import com.meltanor.app.firebase.chat.ChatGroup;

public class OnOpenGroupEvent {

    /**
     * Stored as given with no range check, so -1 or a stale position passes through unchanged.
     */
    private int mAdapterPosition;
    private ChatGroup mChatGroup;

    public OnOpenGroupEvent(int adapterPosition, ChatGroup chatGroup) {
        mAdapterPosition = adapterPosition;
        mChatGroup = chatGroup;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        mAdapterPosition = adapterPosition;
    }

    public ChatGroup getChatGroup() {
        return mChatGroup;
    }

    public void setChatGroup(ChatGroup chatGroup) {
        mChatGroup = chatGroup;
    }
}

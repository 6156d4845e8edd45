/*
 * Groups the chats of one event: the chat list is a stored property, while the event id is kept
 * out of stored data by @Exclude and set in memory.
 */
package com.meltanor.app.firebase.chat;

import com.google.firebase.database.Exclude;

import java.util.ArrayList;
import java.util.List;

public class ChatEventRoot
{
	private String mEventUUID;

	private List<ChatGroup> mChats = new ArrayList<>();

	@Exclude
	public String getEventUUID() {
		return mEventUUID;
	}

	@Exclude
	public void setEventUUID(String eventUUID) {
		mEventUUID = eventUUID;
	}

	public List<ChatGroup> getChats() {
		return mChats;
	}

	public void setChats(List<ChatGroup> chats) {
		mChats = chats;
	}
}

package com.meltanor.app.firebase.chat;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

// Класс хранит данные о непрочитанных сообщениях
public class EventUnreadOwner {
	// данные о непрочитанном сообщении в событии у овнера
	private Map<String, Long> mUnreadMessages	= new HashMap<>();	// id chat, number unread

	/**
	 * With both accessors excluded and the field private, the mapper sees no property here. Keys
	 * are chat ids and values are unread counts.
	 */
	@Exclude
	public Map<String, Long>  getUnreadMessages() {
		return mUnreadMessages;
	}

	@Exclude
	public void setUnreadMessages(Map<String, Long> unreadMessages) {
		mUnreadMessages = unreadMessages;
	}
}

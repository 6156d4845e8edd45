package com.meltanor.app.firebase.chat;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

// Класс хранит данные о всех чатах и  о кол-ве непрочитанных сообщений
// ключ первого уровня в Map = id chat
public class UserGroupsUnread {
	private Map<String, Long> mUnreadMessages	= new HashMap<>();	// id chat, number unread

	/**
	 * Both accessors are excluded and the field is private, so the mapper neither reads nor writes
	 * this map. Callers must fill it.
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

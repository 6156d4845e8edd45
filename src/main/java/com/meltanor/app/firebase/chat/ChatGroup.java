/*
 * Models one chat of an event as a database bean, with its title, participants, messages, last
 * message and a keyed map of unread data; the group's own key is kept in memory only. The static
 * sort orders a list of groups for display, and getParticipantsExcept filters out one participant.
 */
package com.meltanor.app.firebase.chat;

import com.google.firebase.database.Exclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGroup
{
	private String mKey;

	private String					mTitle;
	private List<ChatParticipant>	mParticipants	= new ArrayList<>();
	private List<ChatMessage>		mMessages		= new ArrayList<>();
	private ChatMessage				mLastMessage;
	private Map<String, EventUnreadOwner>				mUnreadMessages	= new HashMap<>();


	// метод сортировки списка чатов в событии
	@Exclude
	public static void sort(List<ChatGroup> list) {

		// The comparator ranks "public" above everything else and otherwise sorts by last-message
		// time, oldest first. Reversing then puts the public chat first and the rest newest first.
		// Example: public at 5, A at 10 and B at 20 sort to A, B, public, then reverse to public,
		// B, A. Each group needs a non-null key and last message.
		Collections.sort(list, (o1, o2) -> {
			String o1Key = o1.getKey();
			long o1Time = o1.getLastMessage().getTime();
			String o2Key = o2.getKey();
			long o2Time = o2.getLastMessage().getTime();

			if (o1Key.equals("public")) return 1;
			if (o2Key.equals("public")) return -1;

			if (o1Time > o2Time) {
				return 1;
			}
			if (o2Time > o1Time) {
				return -1;
			}
			return 0;
		});
		Collections.reverse(list);
	}

	@Exclude
	public String getKey() {
		return mKey;
	}
	@Exclude
	public void setKey(String key) {
		mKey = key;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public List<ChatParticipant> getParticipants() {
		return mParticipants;
	}
	@Exclude
	public List<ChatParticipant> getParticipantsExcept(String ParticipantUUIDKey) {
		List<ChatParticipant> list = new ArrayList<>();
		// Returns a new list, and each participant must have a non-null key.
		for (ChatParticipant p : mParticipants) {
			if (!p.getUUIDKey().equals(ParticipantUUIDKey)) {
				list.add(p);
			}
		}
		return list;
	}

	public void setParticipants(List<ChatParticipant> participants) {
		this.mParticipants = participants;
	}

	public List<ChatMessage> getMessages() {
		return mMessages;
	}

	public void setMessages(List<ChatMessage> messages) {
		this.mMessages = messages;
	}

	public ChatMessage getLastMessage() {
		return mLastMessage;
	}

	public void setLastMessage(ChatMessage lastMessage) {
		this.mLastMessage = lastMessage;
	}

	public Map<String, EventUnreadOwner>  getUnreadMessages() {
		return mUnreadMessages;
	}

	public void setUnreadMessages(Map<String, EventUnreadOwner> unreadMessages) {
		mUnreadMessages = unreadMessages;
	}
}

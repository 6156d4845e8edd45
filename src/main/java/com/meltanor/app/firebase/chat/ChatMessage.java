/*
 * Represents one chat message as a database bean and prepares message lists for display.
 * sortAndAddType sorts a list newest first and tags each message with an owner type that is kept
 * out of stored data. getFakeList builds random sample messages. Every string setter except
 * setType turns null into an empty string through getNotNull.
 */
package com.meltanor.app.firebase.chat;

import android.util.Pair;

import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.database.Exclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class ChatMessage
{
	/**
	 * Owner-type codes; sortAndAddType assigns only TYPE_USER_FULL, TYPE_GUEST_FULL and
	 * TYPE_SYSTEM_INVITE, never the short variants.
	 */
	public final static int	TYPE_USER_FULL		= 0;
	public final static int	TYPE_USER_SHORT		= 1;
	public final static int	TYPE_GUEST_FULL		= 2;
	public final static int	TYPE_GUEST_SHORT	= 3;
	public final static int	TYPE_SYSTEM_INVITE	= 4;

	private String mBody;
	private String mSenderId;
	private String mSenderImage;
	private String mSenderName;
	private String mMessageKey;
	private long   mTime;
	private int    mOwnerType;
	private String mType;


	// метод сортировки списка сообщений и уставновки типа иконки отправителя
	public static List<ChatMessage> sortAndAddType(List<ChatMessage> list, String currentUserFirebaseId)
	{

		// Sorts the given list in place by descending time, so the newest message comes first, and
		// returns that same list.
		Collections.sort(list, (o1, o2) -> {
			long o1Time = o1.getTime();
			long o2Time = o2.getTime();

			if (o1Time < o2Time) {
				return 1;
			}
			if (o1Time > o2Time) {
				return -1;
			}
			return 0;
		});
		for (int i = 0; i < list.size(); i++) {
			ChatMessage message = list.get(i);

			// The join check comes first, so a system join message gets TYPE_SYSTEM_INVITE even
			// when the current user sent it. Null entries are skipped.
			if (message != null && "system:join".equalsIgnoreCase(message.getType())) {
				message.setOwnerType(TYPE_SYSTEM_INVITE);
			}
			else if (message != null && message.getSenderId() != null && message.getSenderId().equals(currentUserFirebaseId)) {
				// user
				message.setOwnerType(TYPE_USER_FULL);
			}
			else if (message != null) {
				// user - other user or Guest
				message.setOwnerType(TYPE_GUEST_FULL);
			}
		}
		return list;
	}
	@Exclude
	public static List<ChatMessage> getFakeList(String userFirebaseUUIDKey, String userName, int count)
	{
		Random rand = new Random();
		List<ChatMessage> l = new ArrayList<>();
		// Three random ids share one display name and the real user is the fourth entry, so each
		// fake message comes from the user with a chance of one in four.
		List<Pair<String, String>> peopleIDName = new ArrayList<>();
		peopleIDName.add(new Pair<>(UUID.randomUUID().toString(), "FlockUser2"));
		peopleIDName.add(new Pair<>(UUID.randomUUID().toString(), "FlockUser2"));
		peopleIDName.add(new Pair<>(UUID.randomUUID().toString(), "FlockUser2"));
		peopleIDName.add(new Pair<>(userFirebaseUUIDKey, userName));
		for (int i = 0; i < count; i++)
		{
			Pair<String, String> RandomPerson = peopleIDName.get(rand.nextInt(peopleIDName.size()));
			ChatMessage cm2 = new ChatMessage();
			cm2.setSenderId(RandomPerson.first);
			cm2.setSenderName(RandomPerson.second);
			// Adds 0 to 9,999,999 to Lgi.time(), which spreads the fake times out from that base
			// value.
			cm2.setTime(Lgi.time() + rand.nextInt(10000000));
			cm2.setBody(getRandomText());
			l.add(cm2);
		}
		return l;
	}
	@Exclude
	private static String getRandomText() {
		Random rand = new Random();
		CharSequence alf = "qwertyuio pasdfghjkl ;'zxcvbnm,.1234567890 ";
		// nextInt(200) gives 0 to 199, so the text is 1 to 200 characters long, drawn from alf,
		// spaces included.
		int l = rand.nextInt(200) + 1;
		StringBuilder s = new StringBuilder("");
		for (int i = 0; i < l; i++) {
			s.append(alf.charAt(rand.nextInt(alf.length())));
		}
		return s.toString();
	}
	public String getBody() {
		return mBody;
	}

	public void setBody(String body) {
		this.mBody = getNotNull(body);
	}


	public String getSenderId() {
		return mSenderId;
	}

	public void setSenderId(String senderId) {
		this.mSenderId = getNotNull(senderId);
	}


	public String getSenderImage() {
		return mSenderImage;
	}

	public void setSenderImage(String senderImage) {
		this.mSenderImage = getNotNull(senderImage);
	}


	public String getSenderName() {
		return mSenderName;
	}

	public void setSenderName(String senderName) {
		this.mSenderName = getNotNull(senderName);
	}


	public String getMessageKey() {
		return mMessageKey;
	}

	public void setMessageKey(String messageKey) {
		this.mMessageKey = getNotNull(messageKey);
	}


	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		this.mTime = time;
	}


	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
	}

	@Exclude
	public int getOwnerType()
	{
		return mOwnerType;
	}
	@Exclude
	public void setOwnerType(int ownerType)
	{
		mOwnerType = ownerType;
	}

	/**
	 * Makes a field set through its setter hold "" instead of null.
	 */
	@Exclude
	private String getNotNull(String a) {
		if (a == null)
			return "";
		return a;
	}
}

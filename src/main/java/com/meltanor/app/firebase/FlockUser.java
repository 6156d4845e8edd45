/*
 * Holds a user's profile as a Firebase Realtime Database bean: its getter and setter pairs become
 * stored properties, and members marked @Exclude stay out of the stored data. init fills the name
 * and id from the signed-in FirebaseUser. The add and set helpers fill the event maps.
 * isPremiumActivated compares the stored premium expiry with the device clock, and getGson gives a
 * separate JSON view built by Gson.
 */
package com.meltanor.app.firebase;

import com.meltanor.app.firebase.chat.UserGroupsUnread;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.Exclude;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FlockUser
{
	private String						mUuid;

	private String						mName;
	/**
	 * Maps an event id to the user's role in it; addEvent writes either "owner" or "guest".
	 */
	private Map<String, String>			mEvents				= new HashMap<>();
	private Map<String, Boolean>		mAutoSaveEvents		= new HashMap<>();
	private Map<String, Boolean>		mHiddenEvents		= new HashMap<>();
	private String						mProfileImageURL;
	private long						mPremiumExpiresAt	= 0;
	private Map<String, UserGroupsUnread>	mUnreadChats	= new HashMap<>();
	private long							mTermsAcceptedAt	= 0L;

	/**
	 * A null display name is stored as an empty string rather than null.
	 */
	public void init(FirebaseUser firebaseUser) {
		mName = (firebaseUser.getDisplayName() == null) ? "" : firebaseUser.getDisplayName();
		mUuid = firebaseUser.getUid();
	}

	public long getPremiumExpiresAt() {
		return mPremiumExpiresAt;
	}
	public void setPremiumExpiresAt(long premiumExpiresAt) {
		mPremiumExpiresAt = premiumExpiresAt;
	}

	@Exclude
	public String getUuid() {
		return mUuid;
	}
	@Exclude
	public void setUuid(String uuid) {
		this.mUuid = uuid;
	}

	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public Map<String, String> getEvents() {
		return mEvents;
	}

	public Map<String, Boolean> getAutoSaveEvents() {
		return mAutoSaveEvents;
	}

	public void setAutoSaveEvents(Map<String, Boolean> autoSaveEvents) {
		this.mAutoSaveEvents = autoSaveEvents;
	}
	/**
	 * Writes to the same map as setAutoSaveEvent, so the later call for the same key wins.
	 */
	public void addAutoSaveEvent(String eventKey, boolean isAutoSaveRecommended) {
		mAutoSaveEvents.put(eventKey, isAutoSaveRecommended);
	}

	public Map<String, Boolean> getHiddenEvents() {
		return mHiddenEvents;
	}

	public void setHiddenEvents(Map<String, Boolean> hiddenEvents) {
		this.mHiddenEvents = hiddenEvents;
	}

	public void setEvents(Map<String, String> events) {
		this.mEvents = events;
	}
	public void addEvent(String eventUuid, boolean isEventOwner) {
		mEvents.put(eventUuid, isEventOwner ? "owner" : "guest");
	}

    public String getProfileImageURL() {
        return mProfileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.mProfileImageURL = profileImageURL;
    }
	@Exclude
	public void setAutoSaveEvent(String eventID, boolean isAutoSave) {
		mAutoSaveEvents.put(eventID, isAutoSave);
	}

	@Exclude
	public String getGson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * The expiry is multiplied by 1000 before it is compared with System.currentTimeMillis, so it
	 * is read as seconds. With the default of 0 the result is false.
	 */
	@Exclude
	public boolean isPremiumActivated()
	{
		return ((mPremiumExpiresAt * 1000L) > System.currentTimeMillis());
	}

	@Exclude
	public Map<String, UserGroupsUnread> getUnreadChats() {
		return mUnreadChats;
	}
	@Exclude
	public void setUnreadChats(Map<String, UserGroupsUnread> userGroupsUnread) {
		this.mUnreadChats = userGroupsUnread;
	}
	public long getTermsAcceptedAt() {
		return mTermsAcceptedAt;
	}
	public void setTermsAcceptedAt(long millitime) {
		this.mTermsAcceptedAt = millitime;
	}
}

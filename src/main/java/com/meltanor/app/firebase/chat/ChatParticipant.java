/*
 * Describes a chat participant with a stored name and profile image URL. The id key and the
 * selection flag are marked @Exclude, so they exist only in memory, and the flag starts false in
 * each new instance.
 */
package com.meltanor.app.firebase.chat;

import com.google.firebase.database.Exclude;

public class ChatParticipant
{
	private String mUUIDKey;

	private String mName;
	private String mProfileImageUrl;
	private boolean mIsSelected    = false;

	@Exclude
	public String getUUIDKey() {
		return mUUIDKey;
	}

	@Exclude
	public void setUUIDKey(String UUIDKey) {
		mUUIDKey = UUIDKey;
	}


	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}


	public String getProfileImageUrl() {
		return mProfileImageUrl;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.mProfileImageUrl = profileImageUrl;
	}

	@Exclude
	public boolean isSelected() {
		return mIsSelected;
	}

	@Exclude
	public void setSelected(boolean selected) {
		mIsSelected = selected;
	}
}

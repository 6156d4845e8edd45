/*
 * Describes one media item of an event as a database bean: its creator, resource type and URL,
 * creation time, per-user likes, hidden flag and nested Assets. The creation time arrives either
 * as a number or, through the String setter, as text that is cut down to its integer part.
 */
package com.meltanor.app.firebase;

import com.meltanor.app.firebase.jsonpojo.Assets;
import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class RemoteMediaItem {

	private String					mUUID;

	private String					mEventID;
	private long					mCreatedAt;
	private String					mResourceType;
	private String					mResourceUrl;
	private String					mCreator;
	/**
	 * Maps a user id to a like state; isLiked treats a missing key as not liked.
	 */
	private Map<String, Boolean>	mLikes   = new HashMap<>();
	private boolean					mIsHiden;
	private String					mIsHidenUserUID;
	private Assets mAssets	= new Assets();

	@Exclude
	public String getUUID() {
		return mUUID;
	}
	public void setUUID(String UUID) {
		this.mUUID = UUID;
	}

	public String getEventID() {
		return mEventID;
	}

	public void setEventID(String eventID) {
		this.mEventID = eventID;
	}

	public long getCreatedAt() {
		return mCreatedAt;
	}
	@Exclude
	public void setCreatedAt(String createdAt) {
		if (createdAt.contains(".")) mCreatedAt = Long.parseLong(createdAt.split("\\.")[0]);
		else {
			try {
				mCreatedAt = Long.parseLong(createdAt);
			} catch (NumberFormatException e) {
				Lgi.err(e.getMessage(), e);
				mCreatedAt = 0L;
			}
		}
	}

	public String getResourceType() {
		return mResourceType;
	}

	public void setResourceType(String resourceType) {
		this.mResourceType = resourceType;
	}

	public String getResourceUrl() {
		return mResourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.mResourceUrl = resourceUrl;
	}

	public void setCreatedAt(long createdAt) {
		this.mCreatedAt = createdAt;
	}

	public Map<String, Boolean> getLikes() {
		return mLikes;
	}

	public void setLikes(Map<String, Boolean> likes) {
		this.mLikes = likes;
	}

	public String getCreator() {
		return mCreator;
	}

	public void setCreator(String creator) {
		this.mCreator = creator;
	}
	@Exclude
	public boolean isLiked(String userUUID)
	{
		if (mLikes == null || !mLikes.containsKey(userUUID)) {
			return false;
		}
		if (mLikes.get(userUUID)) {
			return true;
		}
		return false;
	}
	@Exclude
	public void setLiked(String userUUID, boolean likeMode)
	{
		// Recreates the map if setLikes left it null, so the put below has a map to write into.
		if (mLikes == null) mLikes = new HashMap<>();

		mLikes.put(userUUID, likeMode);
	}

	public boolean getIsHiden() {
		return mIsHiden;
	}

	public void setHiden(boolean isHiden) {
		mIsHiden = isHiden;
	}

	public String getIsHidenUserUID() {
		return mIsHidenUserUID;
	}

	public void setIsHidenUserUID(String isHidenUserUID) {
		mIsHidenUserUID = isHidenUserUID;
	}

	public Assets getAssets() {
		return mAssets;
	}
	public void setAssets(Assets assets) {
		this.mAssets = assets;
	}

}

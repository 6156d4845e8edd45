/*
 * Reduced copy of a RemoteMediaItem that keeps only its id, event id, creation time and creator,
 * leaving out likes, resource data, the hidden state and assets. The constructor is private, so
 * instances come from create, and createList maps a whole list through it.
 */
package com.meltanor.app.firebase;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaItemLight {
	private String mUUID;
	private String mEventID;
	private long mCreatedAt;
	private String mCreator;

	public static RemoteMediaItemLight create(RemoteMediaItem mRemoteMediaItem) {
		RemoteMediaItemLight p2 = new RemoteMediaItemLight();

		p2.setUUID(mRemoteMediaItem.getUUID());
		p2.setEventID(mRemoteMediaItem.getEventID());
		p2.setCreatedAt(mRemoteMediaItem.getCreatedAt());
		p2.setCreator(mRemoteMediaItem.getCreator());

		return p2;
	}
	public static List<RemoteMediaItemLight> createList(List<RemoteMediaItem> list) {
		List<RemoteMediaItemLight> l = new ArrayList<>();
		// Builds a new list with the same order and size as the input, and leaves the input list
		// unchanged.
		for (RemoteMediaItem p : list) {
			l.add(RemoteMediaItemLight.create(p));
		}
		return l;
	}

	private RemoteMediaItemLight() {

	}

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

	public void setCreatedAt(long createdAt) {
		this.mCreatedAt = createdAt;
	}

	public String getCreator() {
		return mCreator;
	}

	public void setCreator(String creator) {
		this.mCreator = creator;
	}
}

/*
 * Carries an invitation's event id, event title and inviter name as stored bean properties; the
 * UUID accessors are marked @Exclude, so that id is held only in memory and is never written to
 * the stored record.
 */
package com.meltanor.app.firebase;

import com.google.firebase.database.Exclude;

public class Invitation {
	private String mEventId;
	private String mEventTitle;
	private String mInviterName;

	private String mUUID;

	public String getEventId() {
		return mEventId;
	}

	public void setEventId(String eventId) {
		this.mEventId = eventId;
	}

	public String getEventTitle() {
		return mEventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.mEventTitle = eventTitle;
	}

	public String getInviterName() {
		return mInviterName;
	}

	public void setInviterName(String inviterName) {
		this.mInviterName = inviterName;
	}
	@Exclude
	public String getUUID() {
		return mUUID;
	}
	@Exclude
	public void setUUID(String UUID) {
		this.mUUID = UUID;
	}
}

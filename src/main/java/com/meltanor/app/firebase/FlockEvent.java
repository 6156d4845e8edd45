/*
 * Holds one event as it is mapped to and from the Firebase Realtime Database: title, creator,
 * creation and finish times in seconds, video format, participant roles, invitations and the
 * remote clips keyed by clip UUID. Members marked @Exclude are left out of that mapping, so the
 * unread counters, new-clip counts, type and the UUID getter exist only on the local object.
 * create() gives a new event the current time, a finish time one lifetime later and an upper-case
 * random UUID. The query methods filter or count the remote clips by creator, and the static
 * helpers sort event lists in place, pick the newest export clip and build a placeholder item.
 */
package com.meltanor.app.firebase;

import com.meltanor.app.ui.edit_event.fragments.parts.ExportClipItem;
import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.database.Exclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FlockEvent {

    /**
     * Values for mType: 0 marks a real event, 1 marks the placeholder built by
     * createLabelPrevEvents.
     */
    public static final int TYPE_EVENT = 0;
    public static final int TYPE_LABEL_PREV_EVENTS = 1;

    private String mTitle, mCreator;
    /**
     * mFinishAt and mCreatedAt hold seconds since the epoch; the *InMillis accessors multiply or
     * divide by 1000 to convert.
     */
    private long mFinishAt, mCreatedAt, mUnreadMessages, mUnreadMessagesDateLast;
    private boolean mIsLock;
    /**
     * Default format; getWidth and getHeight turn it into 1080x1080.
     */
    private String mFormat = "square";
    private List<ExportClipItem> mExports = new ArrayList<>();
    private List<String> mTargets = new ArrayList<>();              // Keys of the clips the movie demands

    private Map<String, String> mInvitation = new HashMap<>();         // Values: invite UUIDs
    private Map<String, String> mParticipants = new HashMap<>();       // Key: user UUID, value: role such as "guest"
    private Map<String, RemoteMediaItem> mRemoteItems = new HashMap<>();  // Key: clip UUID
    private boolean mIsCurrentUserGuest = false;

    private int mNewClipsCount = 0;
    private Map<String, Integer> mParticipantsWhoMadeNewClips = new HashMap<>();

    private String mUUID;

    private int mType;  // Local param

    private static final long EVENT_LIFETIME_MS = 15984000000L; // 185 days in millis
    private static final long ONE_DAY = 1000 * 60 * 60 * 24; // 1 day in millis

    /**
     * Factory for a new event: created-at is now, finish-at is now plus the event lifetime, and
     * the UUID is random. Title, creator, participants and clips keep their defaults.
     */
    public static FlockEvent create() {
        FlockEvent flockEvent = new FlockEvent();
        flockEvent.setCurrentTimeAndFinishTime();
        flockEvent.setRandomUuid();
        return flockEvent;
    }

    /**
     * Returns the clip with the greatest timestamp, or null for an empty list. Ties go to the
     * later index because the comparison is >=, and while the running best is still negative the
     * next item is taken without comparing. Example: timestamps [5, 9, 9] pick index 2, and [-3,
     * 1] picks index 1.
     */
    @Exclude
    public static ExportClipItem getNewFinalClip(List<ExportClipItem> list) {
        int idx = -1;
        long newLoc = -1;
        for (int i = 0; i < list.size(); i++) {
            ExportClipItem mediaItem = list.get(i);

            if (newLoc < 0) {
                newLoc = mediaItem.getTimeStamp();
                idx = i;
            } else {
                if (mediaItem.getTimeStamp() >= newLoc) {
                    newLoc = mediaItem.getTimeStamp();
                    idx = i;
                }
            }
        }
        if (idx >= 0) {
            return list.get(idx);
        }
        return null;
    }

    public void setRandomUuid() {
        this.mUUID = UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * Both fields come from a single clock reading. Example: now = 2,500 ms gives mCreatedAt 2,
     * because integer division drops the 500 ms, and mFinishAt (2,500 + EVENT_LIFETIME_MS) / 1000.
     */
    public void setCurrentTimeAndFinishTime() {
        // Times are stored in seconds; finish time is EVENT_LIFETIME_MS after now
        long millisFinish = System.currentTimeMillis();
        this.mCreatedAt = millisFinish / 1000;
        millisFinish = (millisFinish + EVENT_LIFETIME_MS) / 1000;
        this.mFinishAt = millisFinish;
    }

    public FlockEvent() {
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getCreator() {
        return mCreator;
    }

    public void setCreator(String mCreator) {
        this.mCreator = mCreator;
    }

    public long getFinishAt() {
        return mFinishAt;
    }

    public void setFinishAt(long finishAt) {
        this.mFinishAt = finishAt;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    /**
     * The server copy is written by FirebaseDb.updateEventTargetToServer.
     */
    public void setTargets(List<String> targets) {
        this.mTargets = targets;
    }

    public boolean isLock() {
        return mIsLock;
    }

    public void setLock(boolean lock) {
        this.mIsLock = lock;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.mCreatedAt = createdAt;
    }

    public List<ExportClipItem> getExports() {
        return mExports;
    }

    public void setExports(List<ExportClipItem> exports) {
        this.mExports = exports;
    }

    public Map<String, String> getParticipants() {
        return mParticipants;
    }

    public void setParticipants(Map<String, String> participants) {
        this.mParticipants = participants;
    }

    @Exclude
    public int getNewClipsCount() {
        return mNewClipsCount;
    }

    @Exclude
    public void setNewClipsCount(int newClipsCount) {
        this.mNewClipsCount = newClipsCount;
    }

    @Exclude
    public Map<String, Integer> getParticipantsWhoMadeNewClips() {
        return mParticipantsWhoMadeNewClips;
    }

    @Exclude
    public void setParticipantsWhoMadeNewClips(Map<String, Integer> participantsWhoMadeNewClips) {
        this.mParticipantsWhoMadeNewClips = participantsWhoMadeNewClips;
    }

    @Exclude
    public String getUUID() {
        return mUUID;
    }

    public void setUUID(String uUID) {
        this.mUUID = uUID;
    }

    /**
     * Truncates to whole seconds, so 1,999 ms is stored as 1 and read back by getFinishAtInMillis
     * as 1,000.
     */
    public void setFinishAtInMillis(long finishAtInMillis) {
        this.mFinishAt = finishAtInMillis / 1000;
    }

    @Exclude
    public long getFinishAtInMillis() {
        try {
            return mFinishAt * 1000;
        } catch (NumberFormatException e) {
            return Lgi.time();
        }
    }

    @Exclude
    public long getCreatedAtInMillis() {
        return mCreatedAt * 1000;
    }


    /**
     * True only while the finish time is strictly later than the current clock. A finish equal to
     * now, or the default finish of 0, counts as ended.
     */
    @Exclude
    public boolean isEventActual() {
        long millisFinish = mFinishAt * 1000;
        if (millisFinish > System.currentTimeMillis()) {
            return true;
        }

        return false;
    }

    @Exclude
    public int getType() {
        return mType;
    }

    @Exclude
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Sorts in place by title, ignoring case. A null title sorts as the empty string, so untitled
     * events come first.
     */
    @Exclude
    public static void sortAbc(List<FlockEvent> list) {
        Collections.sort(list, (lhs, rhs) -> {
            String leftTitle = lhs.getTitle() == null ? "" : lhs.getTitle();
            String rightTitle = rhs.getTitle() == null ? "" : rhs.getTitle();
            return leftTitle.compareToIgnoreCase(rightTitle);
        });
    }

    /**
     * Sorts in place by unread count, highest first. Collections.sort is stable, so events with
     * equal counts keep their previous order.
     */
    @Exclude
    public static void sortByUnreadUpdate(List<FlockEvent> list) {
        Collections.sort(list, (e1, e2) -> {
            long e1UnreadMessages = e1.getUnreadMessages();
            long e2UnreadMessages = e2.getUnreadMessages();
            if (e2UnreadMessages > e1UnreadMessages) {
                return 1;
            } else if (e1UnreadMessages > e2UnreadMessages) {
                return -1;
            } else {
                return 0;
            }
        });
    }

    /**
     * Sorts newest first by created-at seconds. Negating Long.compare cannot overflow because it
     * returns only -1, 0 or 1.
     */
    @Exclude
    public static void sortNewToOld(List<FlockEvent> list) {
        Collections.sort(list, (left, right) -> Long.compare(left.getCreatedAt(), right.getCreatedAt()) * -1);
    }

    /**
     * Builds a placeholder list item with type TYPE_LABEL_PREV_EVENTS and a fixed UUID. Its times
     * stay 0, so isEventActual reports false for it.
     */
    @Exclude
    public static FlockEvent createLabelPrevEvents() {
        FlockEvent item = new FlockEvent();
        item.setType(TYPE_LABEL_PREV_EVENTS);
        item.setUUID("LabelPrevEvents");
        return item;
    }

    /**
     * Unknown formats fall to the default branch, which gives the widescreen result: 1920 wide
     * here and 1080 high from getHeight. Vertical gives 1080x1920 and square gives 1080x1080.
     * mFormat must not be null, because a switch on a null String throws NullPointerException.
     */
    @Exclude
    public int getWidth() {
        switch (mFormat) {
            default:
            case "widescreen":
                return 1920;
            case "vertical":
                return 1080;
            case "square":
                return 1080;
        }
    }

    @Exclude
    public int getHeight() {
        switch (mFormat) {
            default:
            case "widescreen":
                return 1080;
            case "vertical":
                return 1920;
            case "square":
                return 1080;
        }
    }

    public Map<String, String> getInvitation() {
        return mInvitation;
    }

    public void setInvitation(Map<String, String> invitation) {
        this.mInvitation = invitation;
    }

    /**
     * Returns false for a null or empty participant map. Otherwise the user's role value must
     * equal "guest" exactly, with case counted.
     */
    @Exclude
    public boolean isCurrentUserGuest(String currentUserUUID) {
        if (mParticipants == null || mParticipants.size() == 0)
            return false;

        return mParticipants.containsKey(currentUserUUID) && mParticipants.get(currentUserUUID).equals("guest");
    }

    @Exclude
    public boolean isContainsClipByUuid(String uuidMediaFile) {
        if (mRemoteItems == null || mRemoteItems.size() == 0) {
            return false;
        } else {
            return mRemoteItems.containsKey(uuidMediaFile);
        }
    }

    @Exclude
    public Map<String, RemoteMediaItem> getAllRemoteItems() {
        return mRemoteItems;
    }

    /**
     * Counts only the remote clips whose creator differs from the given user, comparing without
     * case. Example: creators [A, a, B] with user A give 1.
     */
    @Exclude
    public int getAllRemoteItemsSize(String currentUserUUID) {
        int counter = 0;
        for (Map.Entry<String, RemoteMediaItem> stringRemoteMediaItemEntry : mRemoteItems.entrySet()) {
            if (!stringRemoteMediaItemEntry.getValue().getCreator().equalsIgnoreCase(currentUserUUID)) {
                counter++;
            }

        }
        return counter;
    }

    /**
     * Copies the map values into a new list in the map's iteration order, which is unspecified for
     * a HashMap.
     */
    @Exclude
    public List<RemoteMediaItem> getAllRemoteItemsInList() {
        List<RemoteMediaItem> list = new ArrayList<>();
        for (Map.Entry<String, RemoteMediaItem> stringRemoteMediaItemEntry : mRemoteItems.entrySet()) {
            list.add(stringRemoteMediaItemEntry.getValue());
        }
        return list;
    }

    /**
     * Filters remote clips by an exact, case-sensitive creator match and skips clips with no
     * creator. The result is a new map keyed by clip UUID. Unlike getAllRemoteItemsSize, "a" does
     * not match "A" here.
     */
    @Exclude
    public Map<String, RemoteMediaItem> getRemoteItemsByUser(String userUUID) {
        Map<String, RemoteMediaItem> remoteItemsMap = new HashMap<>();
        for (Map.Entry<String, RemoteMediaItem> entry : mRemoteItems.entrySet()) {
            if (entry.getValue().getCreator() != null) {
                if (entry.getValue().getCreator().equals(userUUID)) {
                    remoteItemsMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return remoteItemsMap;
    }

    @Exclude
    public List<RemoteMediaItem> getRemoteItemsByUserInList(String userUUID) {
        List<RemoteMediaItem> list = new ArrayList<>();
        Map<String, RemoteMediaItem> mapUserItems = getRemoteItemsByUser(userUUID);
        for (Map.Entry<String, RemoteMediaItem> stringRemoteMediaItemEntry : mapUserItems.entrySet()) {
            list.add(stringRemoteMediaItemEntry.getValue());
        }
        return list;
    }

    public void setAllRemoteItems(Map<String, RemoteMediaItem> allRemoteItems) {
        this.mRemoteItems = allRemoteItems;
    }

    @Exclude
    public long getUnreadMessages() {
        return mUnreadMessages;
    }


    /**
     * Stamps the last-unread time from Lgi.time() only when the count rises to a positive value:
     * going from 2 to 5 stamps, while 5 to 3 or 5 to 5 does not. The check runs before the
     * assignment because it compares against the old count.
     */
    @Exclude
    public void setUnreadMessages(long unreadMessages) {
        if (unreadMessages > 0 && unreadMessages > this.mUnreadMessages) {
            setUnreadMessagesDateLast(Lgi.time());
        }

        this.mUnreadMessages = unreadMessages;
    }

    @Exclude
    public long getUnreadMessagesDateLast() {
        return mUnreadMessagesDateLast;
    }

    @Exclude
    public void setUnreadMessagesDateLast(long unreadMessagesDateLast) {
        this.mUnreadMessagesDateLast = unreadMessagesDateLast;
    }
}

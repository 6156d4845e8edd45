/*
 * Keeps session state in memory: two event lists, a map of local media items keyed by media file
 * UUID, and single references for the current event, user, music file and chat root. Lookups walk
 * these collections in order and return the first match or null. The user must be set through
 * initUser or setUser before setCurrentEvent gets a non-null event and before isEventIsHidden
 * runs. setCurrentChatRoot must come before the chat lookups. The getters return the live
 * collections, so callers see later in-place changes.
 */
package com.meltanor.app.firebase;

import android.content.Context;

import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.chat.ChatEventRoot;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.chat.ChatMessage;
import com.meltanor.app.firebase.chat.ChatParticipant;
import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlockSessionImpl implements FlockSession {

    /**
     * Events shown to the user. updateEvents, addEvent and clearUserEvents change this list in
     * place, while setUserEvents replaces the reference.
     */
    private List<FlockEvent> mUserEvents = new ArrayList<>();
    /**
     * isEventIsHidden searches this list, not mUserEvents, for invites.
     */
    private List<FlockEvent> mAllUserEventsWithHidden = new ArrayList<>();
    private Map<String, LocalMediaItem> localItemsMap = new HashMap<>();
    private FlockEvent mFlockEventCurrent;
    private FlockUser mFlockUser;
    private File mMusicFile;
    private ChatEventRoot mChatEventRoot;
    private Context mContext;

    public FlockSessionImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onLogout() {
        // The old collections are cleared before they are replaced, so lists handed out earlier by
        // the getters are emptied too instead of keeping stale data.
        if (mUserEvents != null) {
            mUserEvents.clear();
        }
        mUserEvents = new ArrayList<>();

        if (mAllUserEventsWithHidden != null) {
            mAllUserEventsWithHidden.clear();
        }
        mAllUserEventsWithHidden = new ArrayList<>();

        mMusicFile = null;
        mFlockUser = null;
        mFlockEventCurrent = null;
        mChatEventRoot = null;

        localItemsMap.clear();
        localItemsMap = new HashMap<>();
    }

    @Override
    public Map<String, LocalMediaItem> getLocalItemsFromAllEvents() {
        return localItemsMap;
    }

    /**
     * Items are keyed by media file UUID, so a second item with the same UUID replaces the first.
     * Null items and items without a UUID are ignored.
     */
    @Override
    public void addLocalItem(LocalMediaItem item) {
        if (item != null && item.getUuidMediaFile() != null) {
            localItemsMap.put(item.getUuidMediaFile(), item);
        }
    }

    /**
     * Applies the addLocalItem rules to each element; the list itself must not be null.
     */
    @Override
    public void addLocalItems(List<LocalMediaItem> localItems) {
        for (LocalMediaItem item : localItems) {
            if (item != null && item.getUuidMediaFile() != null) {
                localItemsMap.put(item.getUuidMediaFile(), item);
            }
        }
    }

    /**
     * Expects a non-null item. Removing a UUID that is not in the map leaves the map unchanged.
     */
    @Override
    public void removeLocalItem(LocalMediaItem localItem) {
        localItemsMap.remove(localItem.getUuidMediaFile());
    }

    /**
     * Collects the items whose event UUID equals the argument into a new list, then orders it with
     * LocalMediaItem.sortOldToNew.
     */
    @Override
    public List<LocalMediaItem> getLocalItemsByEvent(String currentEventUid) {
        List<LocalMediaItem> list = new ArrayList<>();
        for (Map.Entry<String, LocalMediaItem> entry : localItemsMap.entrySet()) {
            if (entry.getValue().getEventUuid().equals(currentEventUid)) {
                list.add(entry.getValue());
            }
        }

        LocalMediaItem.sortOldToNew(list);
        return list;
    }

    @Override
    public void initUser(FirebaseUser firebaseUser) {
        mFlockUser = new FlockUser();
        mFlockUser.init(firebaseUser);
    }

    /**
     * Returns the UUID of the first event in mUserEvents whose remote items contain the clip. With
     * no match it falls back to the current event's UUID, but only when mUserEvents is non-empty.
     * An empty or null list yields null.
     */
    @Override
    public String getEventUuidByFileId(String uuidMediaFile) {
        if (mUserEvents != null && mUserEvents.size() > 0) {

            for (FlockEvent userEvent : mUserEvents) {
                if (userEvent.isContainsClipByUuid(uuidMediaFile))
                    return userEvent.getUUID();
            }

            if (mFlockEventCurrent != null){
               return mFlockEventCurrent.getUUID();
            }
        }

        return null;
    }

    @Override
    public List<FlockEvent> getAllUserEventsWithHidden() {
        return mAllUserEventsWithHidden;
    }

    @Override
    public void setAllUserEventsWithHidden(List<FlockEvent> eventArrayListHidden) {
        this.mAllUserEventsWithHidden = eventArrayListHidden;
    }

    /**
     * Returns a new list of the local items flagged isNeedToDownload, in map iteration order.
     */
    @Override
    public List<LocalMediaItem> getDownloadListFromAllEvents() {

        if (localItemsMap != null) {
            List<LocalMediaItem> list = new ArrayList<>();
            for (Map.Entry<String, LocalMediaItem> entry : localItemsMap.entrySet()) {
                if (entry.getValue().isNeedToDownload() ) {
                    list.add(entry.getValue());
                }
            }
            return list;
        }

        return new ArrayList<>();
    }

    @Override
    public List<FlockEvent> getUserEvents() {
        return mUserEvents;
    }

    /**
     * Merges by event UUID: existing events go in first, and incoming ones overwrite any with the
     * same UUID. Example: held [A, B] and incoming [B', C] leave A, B' and C. The result order
     * comes from HashMap iteration, so any earlier sort is lost, and events with a null UUID
     * collapse into one.
     */
    @Override
    public void updateEvents(List<FlockEvent> userEvents) {
        Map<String, FlockEvent> hashMap = new HashMap<>();

        for (FlockEvent userEvent : mUserEvents) {
            hashMap.put(userEvent.getUUID(), userEvent);
        }

        for (FlockEvent userEvent : userEvents) {
            hashMap.put(userEvent.getUUID(), userEvent);
        }

        // Refills the same list object instead of assigning a new one, so references obtained from
        // getUserEvents stay current.
        mUserEvents.clear();
        mUserEvents.addAll(hashMap.values());
    }

    /**
     * A null or empty UUID returns null at once. Events without a UUID are skipped during the
     * scan.
     */
    @Override
    public FlockEvent getEventByUuid(String uuidEvent) {
        if (uuidEvent == null || uuidEvent.length() == 0)
            return null;


        for (FlockEvent userEvent : mUserEvents) {
            if (userEvent.getUUID() == null) {
                continue;
            }

            if (userEvent.getUUID().equals(uuidEvent)) {
                return userEvent;
            }
        }
        return null;
    }


    /**
     * Keeps the caller's list by reference, so later addEvent, clearUserEvents and updateEvents
     * modify that same list.
     */
    @Override
    public void setUserEvents(List<FlockEvent> userEvents) {
        this.mUserEvents = userEvents;
    }

    @Override
    public void addEvent(FlockEvent flockEvent) {
        mUserEvents.add(flockEvent);
    }

    @Override
    public void clearUserEvents() {
        mUserEvents.clear();
    }

    /**
     * A null event clears the current event without logging. A non-null event is logged with the
     * user's UUID and name, so mFlockUser must already be set.
     */
    @Override
    public void setCurrentEvent(FlockEvent flockEvent) {
        mFlockEventCurrent = flockEvent;
        if (mFlockEventCurrent != null) {
            Lgi.p("Current event: " + flockEvent.getUUID() + ", (" + flockEvent.getTitle() + ")" + ", current user: " + mFlockUser.getUuid() + ", (user name: " + mFlockUser.getName() + ")");
        }
    }

    /**
     * Selects the first event whose invitation values contain the invite UUID. With no match, or
     * with no events, the current event stays as it was.
     */
    @Override
    public void setCurrentEventByInvite(String userInviteUUID) {
        if (mUserEvents == null || mUserEvents.size() <= 0)
            return;

        for (int i = 0; i < mUserEvents.size(); i++) {
            FlockEvent flockEvent = mUserEvents.get(i);
            Map<String, String> invites = flockEvent.getInvitation();
            if (invites == null || invites.size() <= 0)
                continue;

            if (invites.containsValue(userInviteUUID)) {
                setCurrentEvent(flockEvent);
                return;
            }
        }
    }

    /**
     * Looks for the invite among all events, hidden ones included. Returns true as soon as a
     * matching event's UUID is a key in the user's hidden-events map. A matching event that is not
     * hidden does not end the search.
     */
    @Override
    public boolean isEventIsHidden(String userInviteUUID) {
        if (mAllUserEventsWithHidden == null || mAllUserEventsWithHidden.size() <= 0)
            return false;

        for (int i = 0; i < mAllUserEventsWithHidden.size(); i++) {
            FlockEvent flockEvent = mAllUserEventsWithHidden.get(i);
            Map<String, String> invites = flockEvent.getInvitation();
            if (invites == null || invites.size() <= 0)
                continue;

            if (invites.containsValue(userInviteUUID)) {
                String eventUUID = flockEvent.getUUID();
                if (mFlockUser.getHiddenEvents().containsKey(eventUUID)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public FlockEvent getCurrentEvent() {
        return mFlockEventCurrent;
    }

    @Override
    public FlockUser getUser() {
        return mFlockUser;
    }

    @Override
    public void setUser(FlockUser realUser) {
        this.mFlockUser = realUser;
    }

    @Override
    public void setMusicFileToCurrentEvent(File file) {
        this.mMusicFile = file;
    }

    @Override
    public File getMusicFile() {
        return this.mMusicFile;
    }

    @Override
    public void setCurrentChatRoot(ChatEventRoot chatRoot) {
        this.mChatEventRoot = chatRoot;
    }

    @Override
    public ChatEventRoot getCurrentChatRoot() {
        return mChatEventRoot;
    }

    /**
     * Keeps only the chat groups in the current chat root that list the current user as a
     * participant. Both the chat root and the user must already be set.
     */
    @Override
    public List<ChatGroup> getUserChatGroups() {

        List<ChatGroup> chatGroups = new ArrayList<>();

        for (ChatGroup chatGroup : mChatEventRoot.getChats()) {
            List<ChatParticipant> participants = chatGroup.getParticipants();
            String currentUserUUID = mFlockUser.getUuid();
            boolean isAvailable = isUserAvailableInParticipants(participants, currentUserUUID);
            if (isAvailable) {
                chatGroups.add(chatGroup);
            }
        }

        return chatGroups;

    }

    /**
     * Compares each participant's UUID key with equals, so case counts. An empty list gives false.
     */
    private boolean isUserAvailableInParticipants(List<ChatParticipant> participants, String currentUserUUID) {
        for (ChatParticipant participant : participants) {
            if (participant.getUUIDKey().equals(currentUserUUID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the messages of the first group whose key equals the argument, skipping groups with
     * no key. Returns null when none match.
     */
    @Override
    public List<ChatMessage> getChatMessagesFromKey(String key) {
        for (ChatGroup chatGroup : mChatEventRoot.getChats()) {

            String chatKey = chatGroup.getKey();
            if (chatKey == null) {
                continue;
            }

            if (chatKey.equals(key)) {
                return chatGroup.getMessages();
            }
        }

        return null;
    }

    /**
     * Runs the same search as getChatMessagesFromKey but returns the group itself.
     */
    @Override
    public ChatGroup getChatGroupByKey(String key) {
        for (ChatGroup chatGroup : mChatEventRoot.getChats()) {

            String chatKey = chatGroup.getKey();
            if (chatKey == null) {
                continue;
            }

            if (chatKey.equals(key)) {
                return chatGroup;
            }
        }

        return null;
    }

    @Override
    public File getClipFileByUuid(String uuidFile) {
        return null;
    }
}

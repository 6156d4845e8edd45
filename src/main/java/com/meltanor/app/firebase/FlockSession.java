/*
 * Defines the in-memory state of a user's session: the visible event list and the list that also
 * holds hidden events, the current event, the local media items keyed by media file UUID, the
 * current chat root, the chosen music file and the user profile. Events are found either by their
 * own UUID or by an invite UUID held in their invitation map. onLogout resets all of this state.
 */
package com.meltanor.app.firebase;

import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.chat.ChatEventRoot;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.chat.ChatMessage;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface FlockSession {

    void addEvent(FlockEvent event);

    void addLocalItems(List<LocalMediaItem> list);

    FlockEvent getCurrentEvent();

    void updateEvents(List<FlockEvent> events);

    void setUserEvents(List<FlockEvent> userEvents);

    void addLocalItem(LocalMediaItem item);

    void removeLocalItem(LocalMediaItem localItem);

    List<LocalMediaItem> getLocalItemsByEvent(String eventUuid);

    void clearUserEvents();

    List<FlockEvent> getUserEvents();

    List<FlockEvent> getAllUserEventsWithHidden();

    void setAllUserEventsWithHidden(List<FlockEvent> eventArrayListHidden);

    void setCurrentEvent(FlockEvent event);

    List<LocalMediaItem> getDownloadListFromAllEvents();

    void setCurrentEventByInvite(String userInviteUUID);

    boolean isEventIsHidden(String userInviteUUID);

    FlockUser getUser();

    void setUser(FlockUser realUser);

    void initUser(FirebaseUser firebaseUser);

    void setMusicFileToCurrentEvent(File file);

    File getMusicFile();

    void setCurrentChatRoot(ChatEventRoot chatRoot);

    ChatEventRoot getCurrentChatRoot();

    List<ChatGroup> getUserChatGroups();

    List<ChatMessage> getChatMessagesFromKey(String key);

    ChatGroup getChatGroupByKey(String key);

    void onLogout();

    FlockEvent getEventByUuid(String uuid);

    Map<String, LocalMediaItem> getLocalItemsFromAllEvents();

    File getClipFileByUuid(String uuidFile);

    String getEventUuidByFileId(String uuidMediaFile);
}

/*
 * Caches one remote event as a row: the event's UUID, a count of its remote items for the current
 * user, and its participants and remote clip list serialized to JSON with Gson. create and
 * createList build rows from remote events. Only the JSON fields are persisted, so after a row is
 * loaded, deserialize must be called to fill the in-memory map and clip list. The restored clip
 * list is then used to pick out which items of a newer remote event are not yet known locally.
 */
package com.meltanor.app.db.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.meltanor.app.common.KtUtilsKt;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.RemoteMediaItem;
import com.meltanor.app.firebase.RemoteMediaItemLight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Entity
public class LocalFlockEvent {

    @NonNull
    @PrimaryKey
    public String mEventUuid;

    public int mRemoteItemsCount;

    @Ignore
    private Map<String, String> mParticipants = new HashMap<>();
    public String mParticipantsJson;

    @Ignore
    private List<RemoteMediaItemLight> mRemoteClips = new ArrayList<>();
    public String mRemoteClipsJson;

    @Ignore
    public static LocalFlockEvent create(FlockEvent remoteFlockEvent, String currentUserUUID) {
        Gson gson = new Gson();
        LocalFlockEvent localFlockEvent = new LocalFlockEvent();
        localFlockEvent.setEventUuid(remoteFlockEvent.getUUID());
        localFlockEvent.setRemoteItemsCount(remoteFlockEvent.getAllRemoteItemsSize(currentUserUUID));
        localFlockEvent.setParticipantsJson(gson.toJson(remoteFlockEvent.getParticipants()));
        localFlockEvent.setRemoteClipsJson(gson.toJson(RemoteMediaItemLight.createList(remoteFlockEvent.getAllRemoteItemsInList())));
        return localFlockEvent;
    }

    @Ignore
    public static List<LocalFlockEvent> createList(List<FlockEvent> remoteFlockEventsList, String currentUserUUID) {
        List<LocalFlockEvent> localFlockEventsList = new ArrayList<>();
        for (FlockEvent remote : remoteFlockEventsList) {
            localFlockEventsList.add(LocalFlockEvent.create(remote, currentUserUUID));
        }
        return localFlockEventsList;
    }

    @NonNull
    public String getEventUuid() {
        return mEventUuid;
    }

    public void setEventUuid(@NonNull String eventUuid) {
        this.mEventUuid = eventUuid;
    }

    public int getRemoteItemsCount() {
        return mRemoteItemsCount;
    }

    public void setRemoteItemsCount(int remoteItemsCount) {
        this.mRemoteItemsCount = remoteItemsCount;
    }

    public String getParticipantsJson() {
        return mParticipantsJson;
    }

    public void setParticipantsJson(String json) {
        mParticipantsJson = json;
    }

    public String getRemoteClipsJson() {
        return mRemoteClipsJson;
    }

    public void setRemoteClipsJson(String json) {
        mRemoteClipsJson = json;
    }

    @Ignore
    public List<RemoteMediaItemLight> getRemoteClips() {
        return mRemoteClips;
    }

    @Ignore
    public Map<String, String> getParticipants() {
        return mParticipants;
    }

    @Ignore
    public void deserialize() {
        Gson gson = new Gson();
        Type remoteClipsType = new TypeToken<ArrayList<RemoteMediaItemLight>>() {}.getType();
        mRemoteClips = gson.fromJson(mRemoteClipsJson, remoteClipsType);
        Type participantsType = new TypeToken<HashMap<String, String>>() {}.getType();
        mParticipants = gson.fromJson(mParticipantsJson, participantsType);
    }

    @Ignore
    public Map<String, Integer> getParticipantsWhoMadeNewPhotos(FlockEvent currentRemoteEvent) {
        Map<String, Integer> newRemoteParticipantsMap = new HashMap<>();
        //         k         v
        // <uuid, photos count>

        List<RemoteMediaItem> newRemoteItems =
                getNewRemoteItems(currentRemoteEvent.getAllRemoteItemsInList());

        return KtUtilsKt.groupParticipants(newRemoteItems);
    }

    @Ignore
    private List<RemoteMediaItem> getNewRemoteItems(List<RemoteMediaItem> currentRemoteItems) {
        List<RemoteMediaItem> newRemoteItems = new ArrayList<>();
        for (RemoteMediaItem item : currentRemoteItems) {
            if (!isClipAvailable(item.getUUID())) { // This clip is not in local
                newRemoteItems.add(item);
            }
        }
        return newRemoteItems;
    }

    @Ignore
    private boolean isClipAvailable(String remoteMediaItemUUID) {
        // Linear, case-insensitive scan: a stored clip "AB12" matches a remote "ab12", so both
        // spellings count as already present. A UUID with no match walks the whole list.
        for (RemoteMediaItemLight localRemoteMediaItemLight : mRemoteClips) {
            if (remoteMediaItemUUID.equalsIgnoreCase(localRemoteMediaItemLight.getUUID())) {
                return true;
            }
        }
        return false;
    }

}

/*
 * Declares the app's storage layer: saving captured files, mirroring remote events into local
 * storage, and reading or changing event configs, media clips and profile images. Results come
 * back through the nested listener interfaces rather than return values. Each success listener is
 * usually paired with an OnFailListener. Methods marked Silent take no listener, so their caller
 * cannot learn the outcome. The two isXListEmpty checks are the only calls that answer directly.
 */
package com.meltanor.app.db;

import android.graphics.Bitmap;

import com.meltanor.app.db.room.EventConfig;
import com.meltanor.app.db.room.LocalFlockEvent;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface StorageController {

    void syncStorage();

    void saveVideoSquare(File file);

    void saveVideo(File file);

    void saveImageToStorage(File file, boolean isImported);

    void saveEventToLocalSilent(FlockEvent event, String currentUserUuid);

    void saveEventsToLocalSilent(List<FlockEvent> events, String currentUserUuid);

    void updateEventConfigSilent(EventConfig event);

    void updateEventConfig(EventConfig event, OnSuccessListener listener, OnFailListener failListener);

    void getEventConfig(String eventKey, OnEventConfigSuccessListener listener, OnFailListener failListener);

    void getAllEventConfigs(OnAllEventConfigsListener listener, OnFailListener failListener);

    void updateEventConfigByMediaClips(MediaClipsV2 mediaClips, OnSuccessListener listener, OnFailListener failListener);

    void rebuildEventConfig(MediaClipsV2 mediaClips, OnSuccessListener listener, OnFailListener failListener);

    void loadUsersProfileImageFromParticipants(List<FlockEvent> events);

    void getUserProfileImages(List<String> eventUuids, OnUserProfileImagesListener listener, OnFailListener failListener);

    void getAllClips(OnLocalItemsListener listener);

    void removeLocalItem(LocalMediaItem itemToDelete);

    void removeEvent(FlockEvent event);

    void updateLike(LocalMediaItem mediaClip);
    void getAllLocalEvents(OnAllLocalEventsListener listener, OnFailListener failListener);

    boolean isUploadListEmpty();
    boolean isDownloadListEmpty();

    /**
     * Success callback for operations that produce no value.
     */
    interface OnSuccessListener {
        void onSuccess();
    }
    interface OnUserProfileImagesListener {
        /**
         * Keyed by a string identifier supplied by the implementation; a Bitmap is held in memory
         * for every entry.
         */
        void onSuccess(Map<String, Bitmap> images);
    }
    interface OnEventConfigSuccessListener {
        void onSuccess(EventConfig config);
    }

    interface OnAllEventConfigsListener {
        void onSuccess(List<EventConfig> configs);
    }

    interface OnAllLocalEventsListener {
        void onSuccess(List<LocalFlockEvent> events);
    }

    interface OnFailListener {
        void onFail(Throwable err);
    }
    /**
     * Carries its own onError, which is why getAllClips takes no separate OnFailListener.
     */
    interface OnLocalItemsListener {
        void onSuccess(List<LocalMediaItem> localMediaItems);

        void onError(Throwable err);
    }
}

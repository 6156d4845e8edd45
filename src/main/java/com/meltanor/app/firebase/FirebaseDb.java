/*
 * Declares the app's interface to Firebase, covering event and user records, storage uploads and
 * downloads, chat, invitations, likes, clip fetching and merging, and purchase checks. Every
 * method returns void and reports back, if at all, through one of the nested listener interfaces.
 * Results therefore arrive asynchronously, and a dependent step must be started inside a callback,
 * as Uploader does with uploadFileToStorage, getClipDownloadUrl and attachClipToEvent. Listener
 * shapes differ: most pair onSuccess with onFail, while some leave failure to a separate
 * OnFailListener or name it differently.
 */
package com.meltanor.app.firebase;

import android.net.Uri;

import com.meltanor.app.billing_utils.Purchase;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.jsonpojo.AutoReplaceAnswer;
import com.meltanor.app.firebase.jsonpojo.MediaClips;
import com.meltanor.app.firebase.jsonpojo.MediaMergeClipsAnswer;
import com.meltanor.app.firebase.jsonpojo.MetadataEventClips;
import com.meltanor.app.firebase.jsonpojo.ShareData;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.ui.edit_event.fragments.parts.ExportClipItem;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface FirebaseDb {

    void updateCurrentUser(String email, OnActionListener listener);

    /**
     * Creates new event in DB.
     *
     * @param event to be created
     * @param hostCurrentDbUser host that creates event with current authorized user
     */
    void addEvent(FlockEvent event, FlockUser hostCurrentDbUser, OnActionListener listener);

    /**
     * This and the next four setters take only the event and no listener, so their outcome never
     * reaches the caller.
     */
    void updateTitle(FlockEvent event);

    void updateLock(FlockEvent event);

    void updateStartEventTime(FlockEvent event);

    void updateStopEventTime(FlockEvent event);

    void updateMediaFormat(FlockEvent event);

    /**
     * Writes the keys of the clips the event's movie demands under the event's "targets".
     */
    void updateEventTargetToServer(String eventUuid, List<String> targets);

    /**
     * @param eventId uuid of event
     */
    void getEvent(String eventId, FlockUser hostCurrentDbUser, final OnEventObtainListener eventObtain);

    /**
     * Success carries no URL, so Uploader fetches one afterwards through getClipDownloadUrl with
     * the same event id and File.
     */
    void uploadFileToStorage(String eventId, String creatorUuid, File file, final OnUploadListener callback);

    /**
     * Removes file from firebase storage, and listen to its result.
     */
    void removeFileFromStorage(String eventId, String fileName, final OnActionListener callback);

    /**
     * Removes file from firebase storage, and listen to its result.
     */
    void removeFileFromStorage(String eventId, File file, final OnActionListener callback);

    /**
     * Downloads single file using download url.
     */
    void downloadItem(String downloadUrl, File localFile, OnDownloadFileListener callback);

    /**
     * Downloads a movie part into destFile.
     * */
    void downloadMoviePart(String filePath, File destFile, OnDownloadFileListener callback);

    /**
     * Locates the file by event id and file name, where downloadItem takes a download URL.
     */
    void downloadItemByStorageUri(String eventId, String fileName, int downloadType, File file, OnDownloadFileListener callback);

    /**
     * Takes no argument naming a download, only a listener for the cancellation.
     */
    void cancelDownload(OnDownloadCancelListener listener);

    void addUser(FlockUser user);

    /**
     * Makes request to firebase storage and returns through the
     * listeners actual url.
     */
    void getClipDownloadUrl(String eventId, File file, FirebaseDb.OnDownloadUrlListener listener);

    /**
     * Uploader calls this last, after setting the resource URL and creator uuid on the clip, and
     * treats onSuccess as the point where the item leaves its queue.
     */
    void attachClipToEvent(String currentEventId, LocalMediaItem clip, final FirebaseDb.OnActionListener listener);

    void updateClipFromEvent(LocalMediaItem clip, final OnActionListener listener);

    void getInvitation(String invitationCode, OnGetInvitationListener listener);

    void addParticipantToEvent(String userUuid, String inviteCode, OnActionListener listener);

    void addUserToken(String userUid, String token);

    void addLikeToClip(String eventId, String clipId);

    void removeLikeFromClip(String eventId, String clipId);

    /**
     * Unlike addLikeToClip and removeLikeFromClip, this takes the whole clip together with a user
     * uuid.
     */
    void updateClipLikesInEvent(String eventId, String userUuid, LocalMediaItem clip);

    /**
     * Two overloads: this one has no listener, and the next reports the outcome.
     */
    void postMessage(String eventKey, String chatKey, String body, String messageKey);

    void postMessage(String eventKey, String chatKey, String body, String messageKey, OnActionListener listener);

    void getChatGroups(String eventKey, OnChatGroupsListener listener);

    /**
     * OnCompleteListener has three callbacks, onComplete, onSuccess and onCanceled, and none of
     * them carries an error.
     */
    void setInvitationCodeToCurrentEvent(String code, OnCompleteListener listener);

    void uploadMusic(String pathFolderEvent, File musicFile, OnMusicUploadListener listener);

    /**
     * getUserEvents exists with and without a listener; getUserEventsSingle also takes an explicit
     * uid.
     */
    void getUserEvents(OnActionListener listener);

    void getUserEventsSingle(String uid, OnActionListener listener);
    void getUserEvents();

    /**
     * Success delivers a String; cancelUploadFinalClip takes no argument naming the upload.
     */
    void uploadFinalClipToStorage(String eventId, File finalClip, final FirebaseDb.OnSimpleListener listener);

    void uploadUserProfilePhoto(String uuid, File photoFile, OnSimpleListener listener);

    /**
     * The byte-array form takes the whole file name separately, as bytes carry none, and does not
     * use the user uuid. Both forms report success and failure through two separate listeners.
     */
    void uploadUserPhoto(String userUuid, byte[] photoBytes,String fileName, OnUploadUserPhotoListener listener, OnFailListener failListener);

    void uploadUserPhoto(String photoName, File photoFile, OnUploadUserPhotoListener listener, OnFailListener failListener);

    void unsubscribeFromEventChatGroups(String eventId);

    void updateUserName(FlockUser user);

    void subscribeToEventChatGroups(String eventId);

    void subscribeToUserUpdate(String uuid);

    void subscribeToEventLib(String userUuid);

    /**
     * The URL arrives as a String, whereas getClipDownloadUrl delivers a Uri.
     */
    void getUserPhotoDownloadUrl(String photoName, OnUserPhotoUrlListener listener, OnFailListener failListener);

    void removeEvent(FlockEvent event, String userUuid, OnActionListener listener);

    void cancelUploadFinalClip();

    void updateUserEventAutoSave(String userUUID, String eventUUID, boolean autoSave);

    void createChat(String eventId, String[] participants, String title, OnActionListener listener);

    void getMetadata(String eventId, OnMetadataListener listener);

    void updateUserEvent(String uuid, String eventId, String eventStatus, boolean autoSave);

    /**
     * The range bounds are longs, while mediaFetchClips takes an int duration and
     * mediaFetchClipsV2 a float limit.
     */
    void autoReplaceClip(String eventUuid, long fromMs, long toMs, List<String> exceptClipKeys, OnAutoReplaceListener listener);

    void mediaFetchClips(String eventUuid, int duration, OnMediaClipsListener listener);

    /**
     * OnFetchClipsV2Listener has only onSuccess, so failure comes through failListener.
     */
    void mediaFetchClipsV2(String eventUuid, float timeLimits, OnFetchClipsV2Listener responseListener, OnFailListener failListener);

    void updateUserProfile(FlockUser user, String imageUrl, long accepted, OnActionListener actionListener);

    void updateUserTermsAccepted(String uuid, long eulaAcceptTimestamp, OnActionListener listener);

    void getUserName(String uuid, OnStringListener listener);

    void getPublicChat(String eventId, OnChatGroupsListener listener);

    void getUserProfileImage(String uuid, OnUserProfileImageUrlListener success, OnFailListener failListener);

    void markUnreadIsRead(String eventUuid, String chatKey, String userUuid, String messageKey);

    void validateGooglePurchase(Purchase purchase, OnValidateListener listener);

    void mediaMergeClips(ShareData shareData, OnShareListener listener);

    void attachFinalClipToEvent(FlockEvent event, ExportClipItem item, OnActionListener listener);

    interface OnValidateListener {
        void onSuccess(Map<String,Boolean> map);
        void onFail(Throwable e);
    }

    interface OnUserPhotoUrlListener {
        void onSuccess(String url);
    }

    interface OnDownloadCancelListener {
        void onCanceled();
    }

    /**
     * Progress arrives as the total first and the transferred bytes second, the same order as
     * OnUploadListener.
     */
    interface OnDownloadFileListener {
        void onSuccess(File file);
        void onFail(Throwable e);
        void onProgress(long total, long bytesTransferred);
    }

    interface OnMediaClipsListener {
        void onSuccess(MediaClips clips);
        void onFail(Throwable e);
    }

    interface OnFetchClipsV2Listener {
        void onSuccess(MediaClipsV2 clips);
    }

    interface OnMetadataListener {
        void onSuccess(MetadataEventClips clips);
        void onFail(Throwable e);
    }

    interface OnAutoReplaceListener {
        void onSuccess(AutoReplaceAnswer answer);
        void onFail(Throwable e);
    }

    interface OnMusicUploadListener {
        void onSuccess(String path);
        void onProgress(long total, long byteCount);
        void onFail(Throwable t);
    }

    interface OnStringListener {
        void onSuccess(String s);
        void onFail(Throwable t);
    }

    interface OnChatGroupsListener {
        void onSuccess(List<ChatGroup> list);
        void onFail(Throwable e);
    }

    interface OnActionListener {
        void onSuccess();
        void onFail(Throwable e);
    }

    /**
     * The failure method here is onError rather than onFail.
     */
    interface OnEventObtainListener {
        void onSuccess(FlockEvent event);
        void onError(Throwable e);
    }

    interface OnCompleteListener {
        void onComplete();
        void onSuccess();
        void onCanceled();
    }

    /**
     * The failure method is onFailure and takes an Exception, not a Throwable as most listeners
     * here do.
     */
    interface OnDownloadUrlListener {
        void onSuccess(Uri resourceUrl);
        void onFailure(Exception e);
    }

    interface TimeoutAction {
        void onTimeout();
    }


    /**
     * Success delivers a String, named uri.
     */
    interface OnSimpleListener {
        void onSuccess(String uri);
        void onFail(Throwable t);
    }


    interface OnUploadUserPhotoListener {
        void onSuccess(String photoUuid);
    }


    /**
     * Shared failure callback for the methods whose success listener has no failure method: both
     * uploadUserPhoto forms, getUserPhotoDownloadUrl, mediaFetchClipsV2 and getUserProfileImage.
     */
    interface OnFailListener {
        void onFail(Throwable t);
    }

    interface OnUserProfileImageUrlListener {
        void onSuccess(String imageUrl);
    }

    interface OnUploadListener {
        void onSuccess();
        void onFail(Throwable t);
        /**
         * The first argument is the total byte count and the second the bytes transferred so far.
         * Uploader's implementation forwards them in that order.
         */
        void onProgress(long total, long byteCount);
    }

    /**
     * Success delivers a MediaMergeClipsAnswer; this listener is used by mediaMergeClips.
     */
    interface OnShareListener {
        void onSuccess(MediaMergeClipsAnswer data);
        void onFail(Throwable t);
    }

    interface FbListener {
        void onSuccess();
        void onFail();
    }

    interface OnGetInvitationListener {
        void onSuccess(Invitation invitation);
        void onFail(Throwable e);
    }

    interface OnUploadListListener {
        void onSuccessItem(String id);
        void onFailItem(Exception ex, String id);
    }

    interface OnItemPartsListener {
        void onSuccess(List<RemoteMediaItem> mediaList);
        void onError(Exception ex);
    }
}

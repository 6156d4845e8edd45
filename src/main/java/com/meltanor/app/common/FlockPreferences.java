/*
 * Persists app settings through the key-value helpers inherited from BasePreferences, always using
 * the Context given at construction. Most methods are a getter/setter pair over one constant key,
 * and the getter supplies the default. Several keys are prefixes with an id appended, so one
 * constant covers many records. The invitation methods write and clear a group of related keys
 * together. The user-event cache is the one asynchronous path: events become JSON on an IO thread
 * and are read back the same way, with results delivered on the Android main thread.
 */
package com.meltanor.app.common;

import android.content.Context;

import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.Invitation;
import com.github.torindev.lgi_android.Lgi;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FlockPreferences extends BasePreferences{
    // -----------------------------------------------------
    // FIELDS
    // -----------------------------------------------------
    private static final String ARG_CLIP_DURATION =
            "com.meltanor.app.common.FlockPreferences.ARG_CLIP_DURATION";
    private static final String ARG_CLIP_AUTOREPLACE_ITEM =
            "com.meltanor.app.common.FlockPreferences.ARG_CLIP_AUTOREPLACE_ITEM";
    private static final String ARG_CLIP_AUTOREPLACE_STATE =
            "com.meltanor.app.common.FlockPreferences.ARG_CLIP_AUTOREPLACE_STATE";
    private static final String ARG_CLIP_SHUFFLE =
            "com.meltanor.app.common.FlockPreferences.ARG_CLIP_SHUFFLE";
    /**
     * Acts as a prefix: a media id is appended, so id m7 maps to this string followed by m7,
     * giving one stored seek-bar duration per file.
     */
    private static final String ARG_CLIP_DURATION_SELECTED_BY_USER =
            "com.meltanor.app.common.FlockPreferences.ARG_CLIP_DURATION_SELECTED_BY_USER_";
    private static final String ARG_CAMERA_PICKER_OUTPUT_PATH =
            "com.meltanor.app.common.FlockPreferences.ARG_CAMERA_PICKER_OUTPUT_PATH";
    /**
     * Prefix completed with a post id, one record per post; it lacks the package part that most
     * other keys carry.
     */
    private static final String ARG_EVENT_LIKE_POPUP_ID =
            "FlockPreferences.ARG_EVENT_LIKE_POPUP_ID_";
    private static final String ARG_INVITE_CODE =
            "com.meltanor.app.common.FlockPreferences.ARG_INVITE_CODE";
    private static final String ARG_IS_YOU_INVITED =
            "com.meltanor.app.common.FlockPreferences.ARG_IS_YOU_INVITED";
    private static final String ARG_INVITE_EVENT_ID =
            "com.meltanor.app.common.FlockPreferences.ARG_INVITE_EVENT_ID";
    private static final String ARG_INVITE_EVENT_TITLE =
            "com.meltanor.app.common.FlockPreferences.ARG_INVITE_EVENT_TITLE";
    private static final String ARG_INVITE_INVITER =
            "com.meltanor.app.common.FlockPreferences.ARG_INVITE_INVITER";
    private static final String ARG_POPUP_AFTER_INVITE =
            "com.meltanor.app.common.FlockPreferences.ARG_POPUP_AFTER_INVITE";
    private static final String ARG_CONNECTION_TYPE =
            "com.meltanor.app.common.FlockPreferences.ARG_CONNECTION_TYPE";
    private static final String ARG_CONNECTION_TYPE_SHOWED =
            "com.meltanor.app.common.FlockPreferences.ARG_CONNECTION_TYPE_SHOWED";
    private static final String ARG_ACCESS_TO_PHOTO_SHOWED =
            "com.meltanor.app.common.FlockPreferences.ARG_ACCESS_TO_PHOTO_SHOWED";
    private static final String ARG_ACCESS_TO_PHOTO =
            "com.meltanor.app.common.FlockPreferences.ARG_ACCESS_TO_PHOTO";
    private static final String DEMO_ARG_IS_SHOWED_POPUP_TO_GUEST =
            "io.mova.flock.utils.FlockPreferences.DEMO_ARG_IS_SHOWED_POPUP_TO_GUEST";
    private static final String ARG_DO_NOT_SHOW_EVENT_LIB_POPUP =
            "com.meltanor.app.common.FlockPreferences.ARG_DO_NOT_SHOW_EVENT_LIB_POPUP";
    private static final String ARG_POPUP_CLIP_LIKED_SHOWED =
            "com.meltanor.app.common.FlockPreferences.ARG_POPUP_CLIP_LIKED_SHOWED";
    /**
     * Both are prefixes completed with a user uid: one holds that user's availability flag, the
     * other the cached event JSON, and removeUserEventsSave deletes both.
     */
    private static final String ARG_USER_EVENTS_AVAILABLE = "ARG_USER_EVENTS_AVAILABLE_";
    private static final String ARG_USER_EVENTS_USER_UUID = "ARG_USER_EVENTS_USER_UUID_";
    private static final String ARG_CLIP_PART_DURATION_BY_MEDIA_CLIPS =
            "FlockPreferences.ARG_CLIP_PART_DURATION_BY_MEDIA_CLIPS_";

    /**
     * Kept for the object's lifetime and passed to every inherited read and write, so whichever
     * Context the caller supplies is retained.
     */
    private Context mContext;

    // -----------------------------------------------------
    // CONSTRUCTOR
    // -----------------------------------------------------

    public FlockPreferences(Context context) {
        this.mContext = context;
    }

    // -----------------------------------------------------
    // METHODS
    // -----------------------------------------------------

    public void setClipDurationInSeconds(int seconds) {
        putInt(mContext, ARG_CLIP_DURATION, seconds);
    }

    public int getClipDurationInSeconds() {
        // Falls back to 2 seconds when nothing is stored, the same value resetClipDuration writes
        // back.
        return getInt(mContext, ARG_CLIP_DURATION, 2);
    }

    public void resetClipDuration() {
        setClipDurationInSeconds(2);
    }

    /**
     * Both connection setters write one boolean key: true means Wi-Fi only, false means any
     * network, and until either runs isConnectionTypeOnlyWifi reports false.
     */
    public void setConnectionTypeOnlyWifi() {
        putBoolean(mContext, ARG_CONNECTION_TYPE, true);
    }

    public void setConnectionTypeAllNetwork() {
        putBoolean(mContext, ARG_CONNECTION_TYPE, false);
    }

    /**
     * Separate flag recording that the connection choice was presented, independent of the value
     * chosen.
     */
    public void setConnectionTypeIsShowed() {
        putBoolean(mContext, ARG_CONNECTION_TYPE_SHOWED, true);
    }

    public boolean isConnectionTypeIsShowed() {
        return getBoolean(mContext, ARG_CONNECTION_TYPE_SHOWED, false);
    }

    public boolean isConnectionTypeOnlyWifi() {
        return getBoolean(mContext, ARG_CONNECTION_TYPE, false);
    }

    /**
     * Like the connection settings, the photo-access choice and its shown flag live under two
     * keys, both reading false until written.
     */
    public void setAccessToPhotoIsAllow(boolean isAllow) {
        putBoolean(mContext, ARG_ACCESS_TO_PHOTO, isAllow);
    }

    public void setAccessToPhotoIsShowed() {
        putBoolean(mContext, ARG_ACCESS_TO_PHOTO_SHOWED, true);
    }

    public boolean isAccessToPhotoIsSHowed() {
        return getBoolean(mContext, ARG_ACCESS_TO_PHOTO_SHOWED, false);
    }

    public boolean isAllowAccessToPhoto() {
        return getBoolean(mContext, ARG_ACCESS_TO_PHOTO, false);
    }

    public void setNeedToShowPopupAfterInvite(boolean needToShow) {
        putBoolean(mContext, ARG_POPUP_AFTER_INVITE, needToShow);
    }

    public boolean isNeedToShowPopupAfterInvite() {
        return getBoolean(mContext, ARG_POPUP_AFTER_INVITE, false);
    }

    public void setIsShowedPopupToGuest() {
        putBoolean(mContext, DEMO_ARG_IS_SHOWED_POPUP_TO_GUEST, true);
    }

    public boolean isShowedPopupToGuest() {
        return getBoolean(mContext, DEMO_ARG_IS_SHOWED_POPUP_TO_GUEST, false);
    }

    /**
     * Always marks the install as invited and stores the code, but writes event id, title and
     * inviter only when invitation is non-null; with null, any event fields from an earlier
     * invitation remain next to the new code.
     */
    public void setInvitation(String inviteCode, Invitation invitation) {
        putBoolean(mContext, ARG_IS_YOU_INVITED, true);
        putString(mContext, ARG_INVITE_CODE, inviteCode);
        if (invitation != null) {
            putString(mContext, ARG_INVITE_EVENT_ID, invitation.getEventId());
            putString(mContext, ARG_INVITE_EVENT_TITLE, invitation.getEventTitle());
            putString(mContext, ARG_INVITE_INVITER, invitation.getInviterName());
        }
    }

    public String getInviteCode() {
        // Unlike the other invite getters, which use the single-argument getString, this one
        // passes an explicit empty-string fallback.
        return getString(mContext, ARG_INVITE_CODE, "");
    }

    public String getInviteEventId() {
        return getString(mContext, ARG_INVITE_EVENT_ID);
    }

    public String getInviteEventTitle() {
        return getString(mContext, ARG_INVITE_EVENT_TITLE);
    }

    public String getInviteInviterName() {
        return getString(mContext, ARG_INVITE_INVITER);
    }

    public boolean isInvited() {
        return  getBoolean(mContext, ARG_IS_YOU_INVITED, false);
    }

    /**
     * Clears every invitation record: the flag is written as false rather than removed, and the
     * code and the three event fields are deleted.
     */
    public void resetInvite() {
        putBoolean(mContext, ARG_IS_YOU_INVITED, false);
        removeRecord(mContext, ARG_INVITE_EVENT_ID);
        removeRecord(mContext, ARG_INVITE_EVENT_TITLE);
        removeRecord(mContext, ARG_INVITE_INVITER);
        removeRecord(mContext, ARG_INVITE_CODE);
    }

    /**
     * Narrower than resetInvite: only the flag and the code are deleted, so event id, title and
     * inviter stay readable, while isInvited falls back to false.
     */
    public void removeInviteData() {
        removeRecord(mContext, ARG_IS_YOU_INVITED);
        removeRecord(mContext, ARG_INVITE_CODE);
    }

    public void setIsNeedToShowEventLibPopup(boolean need) {
        putBoolean(mContext, ARG_DO_NOT_SHOW_EVENT_LIB_POPUP, need);
    }

    public boolean isNeedToShowEventLibPopup() {
        // Reads true when the key has never been written, so the popup shows until a caller stores
        // false.
        return getBoolean(mContext, ARG_DO_NOT_SHOW_EVENT_LIB_POPUP, true);
    }

    public boolean isClipLikedPopupShowed() {
        return getBoolean(mContext, ARG_POPUP_CLIP_LIKED_SHOWED, false);
    }

    public void setClipLikedPopupShowed() {
        putBoolean(mContext, ARG_POPUP_CLIP_LIKED_SHOWED, true);
    }

    public void setCameraPickerOutputPath(String path) {
        putString(mContext, ARG_CAMERA_PICKER_OUTPUT_PATH, path);
    }

    public String getCameraPickerOutputPath() {
        return getString(mContext, ARG_CAMERA_PICKER_OUTPUT_PATH);
    }

    public void setIsShuffle(boolean isShuffle) {
        putBoolean(mContext, ARG_CLIP_SHUFFLE, isShuffle);
    }

    public boolean isShuffle() {
        return getBoolean(mContext, ARG_CLIP_SHUFFLE, false);
    }

    public void setAutoReplace(boolean isAutoReplace) {
        putBoolean(mContext, ARG_CLIP_AUTOREPLACE_STATE, isAutoReplace);
    }

    public boolean isAutoReplaceNeed() {
        return getBoolean(mContext, ARG_CLIP_AUTOREPLACE_STATE, false);
    }

    public void setAutoReplaceItem(String uuid) {
        putString(mContext, ARG_CLIP_AUTOREPLACE_ITEM, uuid);
    }

    public String getAutoReplaceItem() {
        return getString(mContext, ARG_CLIP_AUTOREPLACE_ITEM);
    }

    /**
     * Stored in milliseconds per media file; the getter returns -1 when that id has no value,
     * which lets callers tell an unset duration from any non-negative one.
     */
    public void setRawDurationBySeekBar(String fileMediaId, int milliseconds) {
        putInt(mContext, ARG_CLIP_DURATION_SELECTED_BY_USER + fileMediaId, milliseconds);
    }

    public int getRawDurationBySeekbar(String fileMediaId) {
        return getInt(mContext, ARG_CLIP_DURATION_SELECTED_BY_USER + fileMediaId, -1);
    }

    public void removeRawDurationBySeekbar(String fileMediaId) {
        removeRecord(mContext, ARG_CLIP_DURATION_SELECTED_BY_USER + fileMediaId);
    }

    public boolean isShowedLikePopup(String postId) {
        return getBoolean(mContext, ARG_EVENT_LIKE_POPUP_ID + postId, false);
    }

    public void setIsShowedLikePopup(String postId) {
        putBoolean(mContext, ARG_EVENT_LIKE_POPUP_ID + postId, true);
    }

    /**
     * Stored as a float and widened to double on read, so the default 2.5 comes back exactly,
     * while a value such as 0.1 returns as the nearest float rather than the double passed in.
     */
    public double getClipPartDurationByMediaClips(String eventUuid) {
        return getFloat(mContext, ARG_CLIP_PART_DURATION_BY_MEDIA_CLIPS + eventUuid, (float)2.5);
    }

    public void setClipPartDurationByMediaClips(String eventUuid, double durationInSeconds) {
        putFloat(mContext, ARG_CLIP_PART_DURATION_BY_MEDIA_CLIPS + eventUuid, (float)durationInSeconds);
    }

    /**
     * Per-user flag, false for any uid that setUserEvents has never completed for.
     */
    public boolean isUserEventsAvailable(String userUid) {
        return getBoolean(mContext, ARG_USER_EVENTS_AVAILABLE + userUid, false);
    }

    public void setUserEventsAvailable(String userUid, boolean isAvailable) {
        putBoolean(mContext, ARG_USER_EVENTS_AVAILABLE + userUid, isAvailable);
    }

    /**
     * Removes both per-user records, so afterwards isUserEventsAvailable reads false and
     * getUserEvents delivers an empty list.
     */
    public void removeUserEventsSave(String userUid) {
        removeRecord(mContext, ARG_USER_EVENTS_USER_UUID + userUid);
        removeRecord(mContext, ARG_USER_EVENTS_AVAILABLE + userUid);
    }

    /**
     * Returns at once; the work runs on an RxJava IO thread after subscription. Events are wrapped
     * in UserEventsHolder so Gson writes an object with a list field, and the JSON is stored
     * before the availability flag is set to true.
     */
    public void setUserEvents(final String userUid, final List<FlockEvent> events) {
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                UserEventsHolder eventsHolder = new UserEventsHolder(events);
                Gson gson = new Gson();
                String json = gson.toJson(eventsHolder);
                putString(mContext, ARG_USER_EVENTS_USER_UUID + userUid, json);
                setUserEventsAvailable(userUid, true);
                // A single empty-string item signals success to the observer; no completion is
                // emitted.
                emitter.onNext("");
            }
        });
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // Runs on the main thread because of observeOn, and only logs.
                Lgi.p("events successfully saved");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Subscribing starts the work; the Disposable is not kept, so the save cannot be cancelled
        // from here.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * The result is never returned directly; it arrives later through listener on the Android main
     * thread.
     */
    public void getUserEvents(final String userUid, final EventsListener listener) {
        Observable<List<FlockEvent>> observable = Observable.create(new ObservableOnSubscribe<List<FlockEvent>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FlockEvent>> emitter) throws Exception {
                Gson gson = new Gson();
                String json = getString(mContext, ARG_USER_EVENTS_USER_UUID + userUid);
                // A missing or empty record yields an empty list rather than an error, so a user
                // with nothing cached gets onSuccess with zero events.
                if (json != null && json.length() > 0) {
                    // Malformed JSON makes Gson throw inside subscribe, which Observable.create
                    // routes to onError and from there to listener.onFail.
                    UserEventsHolder eventsHolder = gson.fromJson(json, UserEventsHolder.class);
                    emitter.onNext(eventsHolder.getEvents());
                } else {
                    emitter.onNext(new ArrayList<FlockEvent>());
                }
            }
        });
        Observer<List<FlockEvent>> observer = new Observer<List<FlockEvent>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<FlockEvent> events) {
                listener.onSuccess(events);
            }

            @Override
            public void onError(Throwable e) {
                listener.onFail(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Gives the stored JSON a fixed object shape; Gson uses the field name mEvents as the JSON key
     * by default, so renaming the field would stop records saved earlier from loading their
     * events.
     */
    private static class UserEventsHolder {
        private List<FlockEvent> mEvents =  new ArrayList<>();

        public UserEventsHolder(List<FlockEvent> events) {
            this.mEvents = events;
        }

        public List<FlockEvent> getEvents() {
            return mEvents;
        }

        public void setEvents(List<FlockEvent> events) {
            this.mEvents = events;
        }
    }

    /**
     * Callback for getUserEvents; both methods are invoked on the main thread.
     */
    public interface EventsListener {
        void onSuccess(List<FlockEvent> result);
        void onFail(Throwable e);
    }
}

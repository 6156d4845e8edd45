package com.meltanor.app.ui.event_lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.login.LoginManager;
import com.meltanor.app.R;
import com.meltanor.app.base.events.OnLocalNotifiEvent;
import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.common.StaticPrefs;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.db.events.OnErrorWhenRemoveEvent;
import com.meltanor.app.db.room.LocalFlockEvent;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.chat.UserGroupsUnread;
import com.meltanor.app.firebase.events.OnGetUserEventsEvent;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.chat.ChatActivity;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickLockEventLibItem;
import com.meltanor.app.ui.edit_event.fragments.parts.ExportClipItem;
import com.meltanor.app.ui.event_lib.fragments.EventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.ExportsFragment;
import com.meltanor.app.ui.event_lib.fragments.PurchaseEventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventTimeFragment;
import com.meltanor.app.ui.event_lib.fragments.parts.OnClickExport;
import com.meltanor.app.ui.event_lib.fragments.parts.OnUnreadEventLibClickEvent;
import com.meltanor.app.ui.login.LoginActivity;
import com.meltanor.app.ui_features.MessageBox;
import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.auth.FirebaseAuth;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Presenter shared by the event library activity and its fragments: the event list, app settings,
 * event time settings, exports and purchase screens. It keeps one reference per view.
 * <p>
 * The activity is always started for result (request 1112, or 1113 from the camera), and answers
 * with the result codes its callers read: 100 create an event, 300 back to the current event's
 * start, 400 back to the current event, 500 a newly selected current event.
 */
public class EventLibPresenterImpl implements EventLibContract.Presenter {

    private static final int RESULT_CREATE_EVENT = 100;
    private static final int RESULT_BACK_TO_EVENT = 300;
    private static final int RESULT_CURRENT_EVENT = 400;
    private static final int RESULT_NEW_SELECTED_EVENT = 500;
    /**
     * The share sheet's request code; its result is not used.
     */
    private static final int REQUEST_SHARE_EXPORT = 256;

    private BillingController mBillingController;
    private StorageController mStorageController;
    private FirebaseDb mFirebaseDb;
    private FlockPreferences mPrefs;
    private FlockSession mSession;
    private MediaUtilsContract mMediaUtils;
    private Context mContext;

    private EventLibContract.MainView mMainView;
    private EventLibContract.EventLibView mEventLibView;
    private EventLibContract.PurchaseView mPurchaseView;
    private EventLibContract.ExportsView mExportsView;
    private EventLibContract.SettingsEventLibView mSettingsView;
    private EventLibContract.SettingsEventTimeView mEventTimeView;

    /**
     * The start mode (purchase, current event settings or chat) is acted on once, when the first
     * event list view attaches.
     */
    private boolean mIsStartTypeHandled = false;

    /**
     * The row whose lock was tapped while the lock popup is up.
     */
    private FlockEvent mLockEvent;
    private int mLockEventPosition = -1;

    /**
     * Set by a purchase or restore tap, so only a failure the user asked for shows a dialog.
     */
    private boolean mIsPurchaseRequested = false;
    /**
     * The last billing failure, shown when a purchase is tapped while billing is not set up.
     */
    private Throwable mBillingError;

    private final BillingController.OnSubscriberCheckListener mSubscriberCheckListener =
            new BillingController.OnSubscriberCheckListener() {
                @Override
                public void onSubscriptionValid() {
                    Lgi.p("Subscription is valid, updating the user.");
                    checkPremiumStatus();
                }

                @Override
                public void onFail(Throwable throwable) {
                    Lgi.err(throwable.getMessage(), throwable);
                    mBillingError = throwable;
                    if (mIsPurchaseRequested) {
                        mIsPurchaseRequested = false;
                        showBillingError();
                    }
                }
            };

    public EventLibPresenterImpl(BillingController billingController,
                                 StorageController storageController,
                                 FirebaseDb firebaseDb,
                                 FlockPreferences prefs,
                                 FlockSession session,
                                 MediaUtilsContract mediaUtils,
                                 Context context) {
        mBillingController = billingController;
        mStorageController = storageController;
        mFirebaseDb = firebaseDb;
        mPrefs = prefs;
        mSession = session;
        mMediaUtils = mediaUtils;
        mContext = context;
    }

    //region = views =

    @Override
    public void setView(EventLibContract.MainView view) {
        // Stored before the user check, because isCurrentUserValid uses mMainView to open login.
        mMainView = view;
        isCurrentUserValid();
    }

    @Override
    public void setView(EventLibContract.EventLibView view) {
        mEventLibView = view;
        if (!isCurrentUserValid()) return;

        if (isBackToEventMode()) {
            mEventLibView.setBackToEventLabel();
        } else {
            mEventLibView.setCreateEventLabel();
        }

        if (!mIsStartTypeHandled) {
            mIsStartTypeHandled = true;
            if (mMainView.isNeedToOpenPurchaseInstantly()) {
                mMainView.replaceFragment(PurchaseEventLibFragment.newInstance());
                return;
            }
            FlockEvent currentEvent = mSession.getCurrentEvent();
            if (mMainView.isOpenCurrentEventSettings() && currentEvent != null) {
                mMainView.replaceFragment(SettingsEventTimeFragment.newInstance(currentEvent.getUUID(), -1));
                return;
            }
            if (mMainView.isNeedToOpenChat() && mMainView.getChatEventUuid() != null) {
                // The chat background is a capture of the list, so it waits for the first layout.
                final String chatEventUuid = mMainView.getChatEventUuid();
                new Handler().postDelayed(() -> openChat(chatEventUuid), 256);
            }
        }

        initEventLib();
    }

    @Override
    public void setView(EventLibContract.PurchaseView view) {
        mPurchaseView = view;
        if (!isCurrentUserValid()) return;

        showPurchaseState();
        // With no billing service the setup fails here and the purchase button answers with that
        // failure; the user stays as the database says.
        mBillingController.init(mSubscriberCheckListener);
    }

    @Override
    public void setView(EventLibContract.ExportsView view) {
        mExportsView = view;
        if (!isCurrentUserValid()) return;

        mExportsView.setItems(collectExports());
        // The answer arrives as OnGetUserEventsEvent through onGetEventsOnExportView.
        mFirebaseDb.getUserEvents();
    }

    @Override
    public void setView(EventLibContract.SettingsEventLibView view) {
        mSettingsView = view;
        if (!isCurrentUserValid()) return;

        showMobileDataStatus();
    }

    @Override
    public void setView(EventLibContract.SettingsEventTimeView view) {
        mEventTimeView = view;
        if (!isCurrentUserValid()) return;

        FlockEvent event = getTimeSettingsEvent();
        if (event == null) {
            Lgi.err("No event for time settings: " + view.getEventUuid());
            clickOpenEventLib();
            return;
        }
        mEventTimeView.setTitle(event.getTitle());

        // Only the owner may change the times; a guest sees them masked, with the owner's name.
        if (isGuest(event)) {
            mEventTimeView.showStartTimeMask();
            mEventTimeView.showEndTimeMask();
            mEventTimeView.showOwnerLabel();
            mFirebaseDb.getUserName(event.getCreator(), new FirebaseDb.OnStringListener() {
                @Override
                public void onSuccess(String name) {
                    if (mEventTimeView != null) {
                        mEventTimeView.setOwnerName(name);
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    Lgi.err(t.getMessage(), t);
                }
            });
        } else {
            mEventTimeView.hideStartTimeMask();
            mEventTimeView.hideEndTimeMask();
            mEventTimeView.hideOwnerLabel();
        }
    }

    /**
     * Only the exports view is dropped explicitly; it is the one onBack asks about.
     */
    @Override
    public void detachView(EventLibContract.ExportsView view) {
        if (mExportsView == view) {
            mExportsView = null;
        }
    }

    //endregion

    //region = event list =

    /**
     * Shows the events the session already holds at once (with the small progress at the bottom)
     * or the full-screen progress, then asks for the current list; it arrives through onGetEvents.
     */
    @Override
    public void initEventLib() {
        List<FlockEvent> cached = mSession.getUserEvents();
        if (cached != null && !cached.isEmpty()) {
            showEvents();
            mEventLibView.showBottomProgress();
        } else {
            mEventLibView.showProgressLoadingEvents();
        }
        mFirebaseDb.getUserEvents();
    }

    /**
     * Rebinds the rows, so counters changed elsewhere (e.g. messages read in the chat) show.
     */
    @Override
    public void onResumeEventView() {
        if (isEventLibViewAttached() && !mEventLibView.getCurrentList().isEmpty()) {
            mEventLibView.updateItems();
        }
    }

    @Override
    public void onGetEvents(OnGetUserEventsEvent event) {
        if (!isEventLibViewAttached() || mSession.getUser() == null) return;

        mEventLibView.hideProgress();
        if (!event.isSuccess()) {
            Throwable t = event.getThrowable();
            Lgi.err(t != null ? t.getMessage() : "Failed to get user events", t);
            MessageBox.showError(mMainView.getActivity(), "ERR_014: ");
            return;
        }
        showEvents();
    }

    /**
     * Lists the session's events with their unread-message counters, then fills in the new-clip
     * counters once the stored event states are read.
     */
    private void showEvents() {
        List<FlockEvent> events = new ArrayList<>(mSession.getUserEvents());
        setUnreadCounters(events);

        boolean isFirstList = mEventLibView.getCurrentList().isEmpty();
        mEventLibView.setItems(buildEventList(events), mSession.getUser().getUuid(), false);
        updateNewClipsCounters(events);

        if (isFirstList) {
            showTipsIfNeeded();
        }
    }

    /**
     * Running events first, then a "previous events" label and the finished ones. Each part puts
     * events with unread messages first, newest first otherwise.
     */
    static List<FlockEvent> buildEventList(List<FlockEvent> events) {
        List<FlockEvent> actual = new ArrayList<>();
        List<FlockEvent> past = new ArrayList<>();
        for (FlockEvent event : events) {
            if (event == null || event.getType() == FlockEvent.TYPE_LABEL_PREV_EVENTS) continue;
            if (event.isEventActual()) {
                actual.add(event);
            } else {
                past.add(event);
            }
        }
        FlockEvent.sortNewToOld(actual);
        FlockEvent.sortByUnreadUpdate(actual);
        FlockEvent.sortNewToOld(past);
        FlockEvent.sortByUnreadUpdate(past);

        List<FlockEvent> result = new ArrayList<>(actual);
        if (!past.isEmpty()) {
            result.add(FlockEvent.createLabelPrevEvents());
            result.addAll(past);
        }
        return result;
    }

    /**
     * An event's unread count is the sum over its chats of the user's unread messages.
     */
    private void setUnreadCounters(List<FlockEvent> events) {
        Map<String, UserGroupsUnread> unreadChats = mSession.getUser().getUnreadChats();
        for (FlockEvent event : events) {
            long unread = 0;
            UserGroupsUnread eventUnread = unreadChats == null ? null : unreadChats.get(event.getUUID());
            if (eventUnread != null && eventUnread.getUnreadMessages() != null) {
                for (Long count : eventUnread.getUnreadMessages().values()) {
                    if (count != null) unread += count;
                }
            }
            event.setUnreadMessages(unread);
        }
    }

    /**
     * New clips are the other participants' clips beyond the count stored at the last visit (the
     * clip library stores it when it shows them). An event seen for the first time is stored as it
     * is, with nothing new. The makers' profile images are fetched for the bubbles.
     */
    private void updateNewClipsCounters(List<FlockEvent> events) {
        final String userUuid = mSession.getUser().getUuid();
        mStorageController.getAllLocalEvents(localEvents -> {
            Map<String, LocalFlockEvent> localByUuid = new HashMap<>();
            for (LocalFlockEvent local : localEvents) {
                localByUuid.put(local.getEventUuid(), local);
            }

            List<FlockEvent> firstSeen = new ArrayList<>();
            for (FlockEvent event : events) {
                LocalFlockEvent local = localByUuid.get(event.getUUID());
                if (local == null) {
                    firstSeen.add(event);
                    continue;
                }
                int newClips = event.getAllRemoteItemsSize(userUuid) - local.getRemoteItemsCount();
                event.setNewClipsCount(Math.max(newClips, 0));
                Map<String, Integer> whoMadeNewClips = local.getParticipantsWhoMadeNewPhotos(event);
                whoMadeNewClips.remove(userUuid);
                event.setParticipantsWhoMadeNewClips(whoMadeNewClips);
            }
            if (!firstSeen.isEmpty()) {
                mStorageController.saveEventsToLocalSilent(firstSeen, userUuid);
            }
            mStorageController.loadUsersProfileImageFromParticipants(events);

            if (isEventLibViewAttached()) {
                mEventLibView.updateNewClipsCounters(mEventLibView.getCurrentList(), events);
            }
        }, e -> Lgi.err(e.getMessage(), e));
    }

    private void showTipsIfNeeded() {
        if (!StaticPrefs.getInstance().isNeedToShowTips(mContext, StaticPrefs.ScreenType.EventLib)) {
            return;
        }
        // The rows must be laid out first. The tips stay due when no row has a settings button.
        new Handler().postDelayed(() -> {
            if (!isEventLibViewAttached()) return;
            View firstEventSettingsView = mEventLibView.getFirstEventSettingsView();
            if (firstEventSettingsView != null) {
                StaticPrefs.getInstance().setNeedShowTips(mContext, StaticPrefs.ScreenType.EventLib, false);
                mEventLibView.showTips(firstEventSettingsView);
            }
        }, 256);
    }

    /**
     * The chosen event becomes the current one and the caller gets it back: 400 when it already was
     * current, 500 when it is newly selected.
     */
    @Override
    public void clickOpenEventFromEventLib(FlockEvent event) {
        if (event == null || event.getType() == FlockEvent.TYPE_LABEL_PREV_EVENTS) return;

        FlockEvent currentEvent = mSession.getCurrentEvent();
        boolean isCurrent = currentEvent != null && event.getUUID() != null
                && event.getUUID().equals(currentEvent.getUUID());
        mSession.setCurrentEvent(event);
        mMainView.setResultOnView(isCurrent ? RESULT_CURRENT_EVENT : RESULT_NEW_SELECTED_EVENT);
        mMainView.getActivity().finish();
    }

    @Override
    public void clickOpenChat(OnUnreadEventLibClickEvent event) {
        if (event == null || event.getFlockEvent() == null) return;
        openChat(event.getFlockEvent().getUUID());
    }

    /**
     * Opens the event's chat over a blurred capture of the list.
     */
    private void openChat(String eventUuid) {
        if (!isEventLibViewAttached() || eventUuid == null) return;
        View background = mEventLibView.getEventLibView();
        if (background == null) return;

        mMediaUtils.getBlurredBackrUri(eventUuid, mSession.getUser().getUuid(), background,
                new MediaUtilsContract.OnFinishListener() {
                    @Override
                    public void onSuccess(File file) {
                        if (mMainView == null) return;
                        Intent intent = ChatActivity.newIntent(mMainView.getActivity(),
                                file.getAbsolutePath(), eventUuid);
                        mMainView.startNextActivity(intent);
                        mMainView.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Lgi.err(e.getMessage(), e);
                        if (mMainView != null) {
                            MessageBox.showError(mMainView.getActivity(), "ERR_030: ");
                        }
                    }
                });
    }

    /**
     * Hides the event from this user's library (the Delete button of a swiped row). A failure
     * comes back as OnErrorWhenRemoveEvent. Hiding the current event leaves no event to go back
     * to, so the bottom button turns to "create".
     */
    @Override
    public void clickRemoveEventFromEventLib(FlockEvent event, int adapterPosition) {
        if (event == null || event.getUUID() == null || event.getType() == FlockEvent.TYPE_LABEL_PREV_EVENTS) {
            mEventLibView.restoreItemAfterSwipe(adapterPosition);
            return;
        }

        mStorageController.removeEvent(event);

        Iterator<FlockEvent> iterator = mSession.getUserEvents().iterator();
        while (iterator.hasNext()) {
            FlockEvent sessionEvent = iterator.next();
            if (event.getUUID().equals(sessionEvent.getUUID())) {
                iterator.remove();
            }
        }

        FlockEvent currentEvent = mSession.getCurrentEvent();
        if (currentEvent != null && event.getUUID().equals(currentEvent.getUUID())) {
            mMainView.setTypeEventLib();
            mEventLibView.setCreateEventLabel();
        }

        mEventLibView.removeItem(event);

        // A "previous events" label with no event left under it goes too.
        List<FlockEvent> items = mEventLibView.getCurrentList();
        if (!items.isEmpty() && items.get(items.size() - 1).getType() == FlockEvent.TYPE_LABEL_PREV_EVENTS) {
            mEventLibView.setItems(buildEventList(items), items.size() - 1);
        }
    }

    /**
     * The hide failed: the error is shown and the list is read again, so the event is back.
     */
    @Override
    public void onErrorWhenEventRemove(OnErrorWhenRemoveEvent event) {
        Throwable t = event.getThrowable();
        Lgi.err(t != null ? t.getMessage() : "Failed to remove event", t);
        if (mMainView != null) {
            MessageBox.showError(mMainView.getActivity(), "ERR_028: ");
        }
        mFirebaseDb.getUserEvents();
    }

    /**
     * The owner locks or unlocks the event (a locked event takes no new participants). The popup
     * that explains it comes first unless the user ticked "do not show". A guest only learns the
     * state.
     */
    @Override
    public void clickLockOnEventLibRcItem(EventClickLockEventLibItem event) {
        FlockEvent flockEvent = event.getEventLibItem();
        if (flockEvent == null) return;

        if (isGuest(flockEvent)) {
            mMainView.showDialogOk(mContext.getString(R.string.str_forbidden),
                    mContext.getString(flockEvent.isLock() ? R.string.str_lock_locked : R.string.str_lock_unlocked));
            return;
        }

        if (mPrefs.isNeedToShowEventLibPopup()) {
            mLockEvent = flockEvent;
            mLockEventPosition = event.getId();
            mEventLibView.setCheckBoxChecked(false);
            mEventLibView.showEventIsLockedLayout();
        } else {
            toggleLock(flockEvent, event.getId());
        }
    }

    private void toggleLock(FlockEvent event, int adapterPosition) {
        event.setLock(!event.isLock());
        mFirebaseDb.updateLock(event);

        FlockEvent currentEvent = mSession.getCurrentEvent();
        if (currentEvent != null && currentEvent != event && event.getUUID().equals(currentEvent.getUUID())) {
            currentEvent.setLock(event.isLock());
        }
        if (isEventLibViewAttached()) {
            mEventLibView.updateItem(adapterPosition);
        }
    }

    @Override
    public void clickAcceptOnEventLibLocked() {
        if (mEventLibView.isDoNotShowChecked()) {
            mPrefs.setIsNeedToShowEventLibPopup(false);
        }
        final FlockEvent event = mLockEvent;
        final int position = mLockEventPosition;
        mLockEvent = null;
        mEventLibView.hideEventIsLockedLayout(() -> {
            if (event != null) {
                toggleLock(event, position);
            }
        });
    }

    @Override
    public void clickDeclineOnEventLibLocked() {
        mLockEvent = null;
        mEventLibView.hideEventIsLockedLayout(null);
    }

    @Override
    public void clickToSpaceOfEventLocked() {
        // The popup's own area takes the tap, so it neither closes the popup nor reaches the list
        // below.
    }

    @Override
    public void clickDoNotShowCheckboxOnEventLib() {
        mEventLibView.setCheckBoxChecked(!mEventLibView.isDoNotShowChecked());
    }

    /**
     * From a back-to-event start the bottom button returns to the current event (300); otherwise it
     * asks the caller to create an event (100).
     */
    @Override
    public void clickCreateEvent() {
        mMainView.setResultOnView(isBackToEventMode() ? RESULT_BACK_TO_EVENT : RESULT_CREATE_EVENT);
        mMainView.getActivity().finish();
    }

    /**
     * Exports go back to the list; otherwise the activity closes with no result.
     */
    @Override
    public void onBack() {
        if (mExportsView != null && mExportsView.isViewAttached()) {
            onBackOnExports();
        } else {
            mMainView.performOnBackPressed();
        }
    }

    @Override
    public void onUserUpdated() {
        if (mSession.getUser() == null) return;
        if (isEventLibViewAttached() && !mEventLibView.getCurrentList().isEmpty()) {
            setUnreadCounters(mEventLibView.getCurrentList());
            mEventLibView.updateItems();
        }
        if (mPurchaseView != null && mPurchaseView.isViewAttached()) {
            showPurchaseState();
        }
    }

    /**
     * Asks whether to open the reminded event; on confirm it is looked up in the user's events
     * (read again if the session lacks it) and opened. Not found shows ERR_032.
     */
    @Override
    public void onReminderEvent(OnLocalNotifiEvent e) {
        MessageBox.showYesNoWithTitle(mMainView.getActivity(),
                mContext.getString(R.string.str_notifi_title),
                mContext.getString(R.string.str_notifi_text) + "\n(" + e.getEventTitle() + ")",
                mContext.getString(R.string.str_reminder_open_event),
                mContext.getString(R.string.str_cancel),
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {
                        FlockEvent event = mSession.getEventByUuid(e.getEventUuid());
                        if (event != null) {
                            clickOpenEventFromEventLib(event);
                            return;
                        }
                        mMainView.showProgress(R.string.str_loading);
                        mFirebaseDb.getUserEventsSingle(mSession.getUser().getUuid(), new FirebaseDb.OnActionListener() {
                            @Override
                            public void onSuccess() {
                                if (mMainView == null) return;
                                mMainView.hideProgress();
                                FlockEvent found = mSession.getEventByUuid(e.getEventUuid());
                                if (found != null) {
                                    clickOpenEventFromEventLib(found);
                                } else {
                                    MessageBox.showError(mMainView.getActivity(), "ERR_032: ");
                                }
                            }

                            @Override
                            public void onFail(Throwable t) {
                                Lgi.err(t.getMessage(), t);
                                if (mMainView == null) return;
                                mMainView.hideProgress();
                                MessageBox.showError(mMainView.getActivity(), "ERR_032: ");
                            }
                        });
                    }

                    @Override
                    public void onCancel() { }
                });
    }

    //endregion

    //region = event time settings =

    @Override
    public void clickOpenEventSettingsFromEventLib(FlockEvent event, int adapterPosition) {
        if (event == null || event.getUUID() == null) return;
        mMainView.replaceFragmentWithOpenSlide(SettingsEventTimeFragment.newInstance(event.getUUID(), adapterPosition));
    }

    /**
     * The start must stay before the end; a start picked at or after it is refused.
     */
    @Override
    public void clickSetStartTimeEvent() {
        final FlockEvent event = getTimeSettingsEvent();
        if (event == null || isGuest(event)) return;

        MessageBox.showDateTimePicker(mMainView.getActivity(), event.getCreatedAtInMillis(), selectedTime -> {
            if (selectedTime >= event.getFinishAtInMillis()) {
                showEventTimeError();
                return;
            }
            event.setCreatedAt(selectedTime / 1000);
            mFirebaseDb.updateStartEventTime(event);
            FlockEvent currentEvent = mSession.getCurrentEvent();
            if (currentEvent != null && currentEvent != event && event.getUUID().equals(currentEvent.getUUID())) {
                currentEvent.setCreatedAt(event.getCreatedAt());
            }
        });
    }

    /**
     * The end must stay after the start; an end picked at or before it is refused.
     */
    @Override
    public void clickSetEndTimeEvent() {
        final FlockEvent event = getTimeSettingsEvent();
        if (event == null || isGuest(event)) return;

        MessageBox.showDateTimePicker(mMainView.getActivity(), event.getFinishAtInMillis(), selectedTime -> {
            if (selectedTime <= event.getCreatedAtInMillis()) {
                showEventTimeError();
                return;
            }
            event.setFinishAtInMillis(selectedTime);
            mFirebaseDb.updateStopEventTime(event);
            FlockEvent currentEvent = mSession.getCurrentEvent();
            if (currentEvent != null && currentEvent != event && event.getUUID().equals(currentEvent.getUUID())) {
                currentEvent.setFinishAt(event.getFinishAt());
            }
        });
    }

    private void showEventTimeError() {
        mMainView.showDialogOk(mContext.getString(R.string.str_error),
                mContext.getString(R.string.str_event_time_error));
    }

    /**
     * Opened straight from another screen (current event settings), back closes the activity;
     * otherwise it returns to the list.
     */
    @Override
    public void clickOnBackEventTime() {
        mEventTimeView = null;
        if (mMainView.isOpenCurrentEventSettings()) {
            mMainView.performOnBackPressed();
        } else {
            clickOpenEventLib();
        }
    }

    @Override
    public void clickHomeOnEventTime() {
        mEventTimeView = null;
        clickOpenEventLib();
    }

    private FlockEvent getTimeSettingsEvent() {
        if (mEventTimeView == null) return null;
        String eventUuid = mEventTimeView.getEventUuid();
        FlockEvent event = mSession.getEventByUuid(eventUuid);
        FlockEvent currentEvent = mSession.getCurrentEvent();
        if (event == null && currentEvent != null && currentEvent.getUUID() != null
                && currentEvent.getUUID().equals(eventUuid)) {
            event = currentEvent;
        }
        return event;
    }

    //endregion

    //region = app settings =

    @Override
    public void clickOpenSettings() {
        mMainView.replaceFragmentWithOpenSlide(SettingsEventLibFragment.newInstance());
    }

    @Override
    public void clickOpenEventLib() {
        mSettingsView = null;
        mMainView.replaceFragmentWithCloseSlide(EventLibFragment.newInstance());
    }

    /**
     * On means clips move over every network, off means Wi-Fi only.
     */
    @Override
    public void setCellularStatus(boolean isEnabled) {
        if (isEnabled) {
            mPrefs.setConnectionTypeAllNetwork();
        } else {
            mPrefs.setConnectionTypeOnlyWifi();
        }
        showMobileDataStatus();
    }

    private void showMobileDataStatus() {
        if (mSettingsView == null) return;
        boolean isCellularOn = !mPrefs.isConnectionTypeOnlyWifi();
        mSettingsView.setMobileDataStatus(isCellularOn,
                mContext.getString(R.string.str_dialog_connection_type_title),
                mContext.getString(isCellularOn ? R.string.str_dialog_connection_type_cellular
                        : R.string.str_dialog_connection_type_wifi));
    }

    @Override
    public void clickRemoveAdsOnSettings() {
        mMainView.replaceFragmentWithOpenSlide(PurchaseEventLibFragment.newInstance());
    }

    /**
     * An email to the app's feedback address, through the user's choice of mail app.
     */
    @Override
    public void clickSubmitFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + mContext.getString(R.string.str_feedback_email)));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mContext.getString(R.string.str_feedback_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.str_feedback_subject));
        mMainView.startNextActivity(Intent.createChooser(intent, mContext.getString(R.string.str_feedback_subject)));
    }

    /**
     * Every screen's tips and the lock popup show again.
     */
    @Override
    public void onResetDemo() {
        StaticPrefs.getInstance().resetShowTips(mContext);
        mPrefs.setIsNeedToShowEventLibPopup(true);
        mMainView.showDialogOk(mContext.getString(R.string.str_done), mContext.getString(R.string.str_demo_reset));
    }

    @Override
    public void clickLogout() {
        MessageBox.showSimpleYesNo(
                mMainView.getActivity(),
                mContext.getString(R.string.str_logout_text),
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }

                    @Override
                    public void onCancel() { }
                });
    }

    /**
     * Signs out of Firebase, Twitter, the WebView session cookie and Facebook, clears the session
     * and opens login as the only screen.
     */
    private void logout() {
        FirebaseAuth.getInstance().signOut();
        // Twitter Kit must be initialised before TwitterCore.getInstance() is used below.
        Twitter.initialize(new TwitterConfig.Builder(mContext)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(
                        mContext.getString(R.string.TWITTER_CONSUMER_KEY),
                        mContext.getString(R.string.TWITTER_CONSUMER_SECRET)
                ))
                .debug(true)
                .build());
        CookieSyncManager.createInstance(mContext);
        CookieManager.getInstance().removeSessionCookie();
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        LoginManager.getInstance().logOut();
        mBillingController.destroy();
        mSession.onLogout();
        checkAuth();
    }

    /**
     * With no signed-in Firebase user, login opens in a new task and this activity (with the
     * screens that started it) closes.
     */
    @Override
    public void checkAuth() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            Intent intent = LoginActivity.newIntent(mContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mMainView.startNextActivity(intent);
            mMainView.getActivity().finish();
        }
    }

    //endregion

    //region = exports =

    @Override
    public void onClickExports() {
        mMainView.replaceFragmentWithOpenSlide(ExportsFragment.newInstance());
    }

    @Override
    public void onBackOnExports() {
        mExportsView = null;
        clickOpenEventLib();
    }

    @Override
    public void onGetEventsOnExportView(OnGetUserEventsEvent event) {
        if (mExportsView == null || !mExportsView.isViewAttached()) return;
        if (!event.isSuccess()) {
            Throwable t = event.getThrowable();
            Lgi.err(t != null ? t.getMessage() : "Failed to get user events", t);
            return;
        }
        mExportsView.setItems(collectExports());
    }

    /**
     * Shares the export's web page, or its file when it has none.
     */
    @Override
    public void onClickExportsItem(OnClickExport event) {
        ExportClipItem item = event.mExportClipItem;
        if (item == null) return;
        String url = item.getWebUrl() != null && item.getWebUrl().length() > 0 ? item.getWebUrl() : item.getDownloadURL();
        if (url == null || url.length() == 0) return;
        mMainView.shareText(mContext.getString(R.string.str_share), url, REQUEST_SHARE_EXPORT);
    }

    /**
     * Every export of the user's events, newest first, each titled with its event.
     */
    private List<ExportClipItem> collectExports() {
        List<ExportClipItem> exports = new ArrayList<>();
        for (FlockEvent event : mSession.getUserEvents()) {
            if (event.getExports() == null) continue;
            for (ExportClipItem item : event.getExports()) {
                if (item.getEventOwnerTitle() == null) {
                    item.setEventOwnerTitle(event.getTitle());
                }
                exports.add(item);
            }
        }
        Collections.sort(exports, (left, right) -> Long.compare(right.getTimeStamp(), left.getTimeStamp()));
        return exports;
    }

    //endregion

    //region = purchase =

    private void showPurchaseState() {
        if (mPurchaseView == null || mSession.getUser() == null) return;
        if (mSession.getUser().isPremiumActivated()) {
            mPurchaseView.showAlreadyPurchased();
        } else {
            mPurchaseView.showPurchaseButtons();
        }
    }

    /**
     * Starts the monthly subscription through the billing service. Without a set-up billing
     * service the last billing failure is shown instead.
     */
    @Override
    public void clickPurchase() {
        if (mBillingController.isHelperSetup()) {
            mIsPurchaseRequested = true;
            mBillingController.startSubscribeMonth(mMainView.getActivity());
        } else {
            showBillingError();
        }
    }

    @Override
    public void clickRestorePurchase() {
        if (mBillingController.isHelperSetup()) {
            mIsPurchaseRequested = true;
            mBillingController.getInventory(mSubscriberCheckListener);
        } else {
            showBillingError();
        }
    }

    @Override
    public void clickBackOnPurchase() {
        mPurchaseView = null;
        if (mMainView.isNeedToOpenPurchaseInstantly()) {
            mMainView.performOnBackPressed();
        } else {
            mMainView.replaceFragmentWithCloseSlide(SettingsEventLibFragment.newInstance());
        }
    }

    /**
     * The premium state comes from the user as the database holds it, after the server has
     * checked the purchase.
     */
    private void checkPremiumStatus() {
        mBillingController.checkSubscriptionStatus(new BillingController.OnSubStatusListener() {
            @Override
            public void onPremiumAlive() {
                mIsPurchaseRequested = false;
                showPurchaseState();
            }

            @Override
            public void onPremiumDead() {
                mIsPurchaseRequested = false;
                showPurchaseState();
            }

            @Override
            public void onFail(Throwable throwable) {
                Lgi.err(throwable.getMessage(), throwable);
                mSubscriberCheckListener.onFail(throwable);
            }
        });
    }

    private void showBillingError() {
        if (mMainView == null) return;
        String message = mBillingError != null && mBillingError.getMessage() != null
                ? mBillingError.getMessage()
                : mContext.getString(R.string.str_error_something_wrong);
        mMainView.showDialogOk(mContext.getString(R.string.str_error), message);
    }

    @Override
    public void onClickTermsOfService() {
        openUrl(mContext.getString(R.string.str_terms_of_service_url));
    }

    @Override
    public void onClickPrivacyPolicy() {
        openUrl(mContext.getString(R.string.str_privacy_policy_url));
    }

    private void openUrl(String url) {
        mMainView.startNextActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    //endregion

    //region = presenter =

    /**
     * A purchase screen's answer goes to the billing controller; nothing else comes back here.
     */
    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {
        if (mBillingController.isHelperSetup() && mBillingController.isBillingResult(requestCode, resultCode, data)) {
            Lgi.p("Billing result handled.");
        }
    }

    @Override
    public void onMainViewDestroy() {
        mBillingController.destroy();
        mMainView = null;
        mEventLibView = null;
        mPurchaseView = null;
        mExportsView = null;
        mSettingsView = null;
        mEventTimeView = null;
    }

    //endregion

    /**
     * Back to the current event rather than to a new one: started as "back to event" or "back to
     * camera", while there still is a current event.
     */
    private boolean isBackToEventMode() {
        return (mMainView.isBackToEventType() || mMainView.isBackToCamType())
                && mSession.getCurrentEvent() != null;
    }

    private boolean isGuest(FlockEvent event) {
        return event.isCurrentUserGuest(mSession.getUser().getUuid());
    }

    private boolean isEventLibViewAttached() {
        return mEventLibView != null && mEventLibView.isViewAttached();
    }

    /**
     * Returns false and routes to login when the session has no user. Callers must stop there,
     * since the activity is finishing. mMainView must already be set.
     */
    private boolean isCurrentUserValid() {
        if (mSession.getUser() == null) {
            Intent intent = LoginActivity.newIntent(mContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mMainView.startNextActivity(intent);
            mMainView.getActivity().finish();
            return false;
        }
        return true;
    }
}

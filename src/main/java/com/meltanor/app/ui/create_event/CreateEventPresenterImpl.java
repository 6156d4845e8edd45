/*
 * Presenter for the event-creation flow. It drives an activity-level main view and three fragment
 * views: name entry, format choice and the event main page. It moves between them by replacing
 * fragments, and it hands off to the event-library, clip-library or login activities. Each setView
 * checks that the session has a user and otherwise redirects to login. The event being built is
 * kept in the session and written through FirebaseDb, and results come back in asynchronous
 * listener callbacks that update views and preferences. A pending invite code is checked against
 * the user's events, resolved to an invitation, confirmed in a dialog, and then joined.
 */
package com.meltanor.app.ui.create_event;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.login.LoginManager;
import com.meltanor.app.R;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.base.events.OnLocalNotifiEvent;
import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.common.StaticPrefs;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.FlockUser;
import com.meltanor.app.firebase.Invitation;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.reminder.ReminderWorker;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.fragments.ChooseYourFormatFragment;
import com.meltanor.app.ui.create_event.fragments.CreateEventFragment;
import com.meltanor.app.ui.create_event.fragments.EventMainFragment;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.login.LoginActivity;
import com.meltanor.app.ui_features.MessageBox;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;

import org.json.JSONObject;

public class CreateEventPresenterImpl implements CreateEventContract.Presenter {

    private static final String ARG_AUTOSAVE_STATE = "com.meltanor.app.ui.create_event.CreateEventPresenterImpl.ARG_AUTOSAVE_STATE";
    private static final int DEFAULT_LIST_SIZE = 12;

    private MediaUtilsContract mMediaUtils;
    private BillingController mBillingController;

    /**
     * Activity-level view. It is set by setView(MainView) and cleared by justGoToClipLib, which is
     * why several asynchronous callbacks test it for null before using it.
     */
    CreateEventContract.MainView mMainView;
    FirebaseDb mFirebaseDb;
    FlockSession mSession;
    FlockPreferences mPrefs;
    Context mContext;

    /**
     * Event being built on the name screen. It is created on the first create tap, kept after a
     * failed save so a retry reuses the same object, and cleared after a successful save.
     */
    FlockEvent mNewEvent;

    /**
     * Ignores repeat taps on the create button. It is set on entry and cleared only when the
     * name-error dialog closes, the save succeeds or fails, or the user cancels the
     * network-problem dialog.
     */
    boolean mIsCreateEventPressed = false;

    /**
     * Fragment views. Each is registered by its fragment's setView, and all three are nulled
     * together whenever this presenter replaces a fragment, so a method using one assumes its
     * fragment is the one on screen.
     */
    CreateEventContract.CreateEventView mCreateEventView;
    CreateEventContract.EventMainView mEventMainView;
    CreateEventContract.ChooseFormatView mChooseFormatView;

    /**
     * Blocks repeat share launches from the format screen until the share result returns with
     * request code 2 and onClickSkipInvite clears it.
     */
    private boolean mIsInviteFriendsCalled = false;

    public CreateEventPresenterImpl(BillingController billingController,
                             FirebaseDb firebaseDb,
                             FlockPreferences prefs,
                             FlockSession session,
                             MediaUtilsContract mediaUtils,
                             Context context
                             ) {
        // Only stores collaborators. No view exists yet, so all real work waits for the setView
        // calls.
        this.mSession = session;
        this.mFirebaseDb = firebaseDb;
        this.mPrefs = prefs;
        this.mContext = context;
        this.mMediaUtils = mediaUtils;
        this.mBillingController = billingController;
    }

    //region = presenter =

    @Override
    public void setView(CreateEventContract.MainView view) {
        // The view is stored before the user check because isCurrentUserValid uses mMainView to
        // start the login screen and finish the activity.
        mMainView = view;
        Lgi.p("#000 begin init");
        if(!isCurrentUserValid()) {
            Lgi.p("#001 main view is not valid");
            return;
        }
        Lgi.p("Current user: " + mSession.getUser().getUuid() + ", name: " + mSession.getUser().getName());
        // Registers the user name as an alias of the analytics distinct id and sets the people
        // profile's identity and name, so later tracking is tied to this user.
        MixpanelAPI mixpanel = FlockApp.getApp(mContext).getMixpanelAPI();
        String distinctId = mixpanel.getDistinctId();
        String userName = mSession.getUser().getName();
        Lgi.p("distinctId: " + distinctId + ", userName: " + userName);
        mixpanel.alias(userName, distinctId);
        mixpanel.getPeople().identify(distinctId);
        mixpanel.getPeople().set("$name", userName);

        Lgi.p("Check state");
        // The two launch modes are checked in order and only one runs. A reminder launch reuses
        // the live reminder dialog with time 0L. Otherwise a chat link opens the event library
        // with request code 1112, and its result arrives in onMainViewResult.
        if(mMainView.isFromReminder()) {
            Lgi.p("#002 from reminder flow");
            onReminderEvent(new OnLocalNotifiEvent(mMainView.getEventUuid(), mMainView.getEventTitle(), 0L));
        } else if(mMainView.isNeedToOpenEventLibAndChat()) {
            Lgi.p("#003 start EventLibChat");
            Intent intent = EventLibActivity.newIntentOpenChat(mContext, mMainView.getChatEventUuid());
            mMainView.startViewForResult(intent, 1112);
        }
        Lgi.p("End");
    }

    @Override
    public void setView(CreateEventContract.CreateEventView view) {
        // Each name screen starts unlocked, subscribes to the user's event library and profile
        // updates, then either shows the one-time tips or runs the invite check at once.
        mCreateEventView = view;

        if(!isCurrentUserValid()) return;

        mCreateEventView.setEventUnlock();
        mFirebaseDb.subscribeToEventLib(mSession.getUser().getUuid());
        mFirebaseDb.subscribeToUserUpdate(mSession.getUser().getUuid());
        // When tips are due, the invite check waits for onFinishShowCaseCreateEvent. The 256 ms
        // post runs after this method returns, and the tips flag is cleared only if the view is
        // still attached, so a detached view leaves the tips pending for the next visit.
        if (StaticPrefs.getInstance().isNeedToShowTips(mContext, StaticPrefs.ScreenType.CreateEvent)) {
            Handler h = new Handler();
            h.postDelayed(() -> {
                if(mCreateEventView != null && mCreateEventView.isViewAttached()) {
                    StaticPrefs.getInstance().setNeedShowTips(mContext, StaticPrefs.ScreenType.CreateEvent, false);
                    mCreateEventView.showTips();
                }
            }, 256L);
        } else {
            initBillingController();
        }
    }

    @Override
    public void onFinishShowCaseCreateEvent() {
        // Runs the invite check that setView(CreateEventView) held back while the tips were shown.
        initBillingController();
    }

    @Override
    public void setView(CreateEventContract.ChooseFormatView view) {
        mChooseFormatView = view;

        if(!isCurrentUserValid()) return;

        // Reapplies the event's saved format through the click handlers, which also write it back
        // to the database. A format string matching no case leaves the view as it was. With no
        // current event, square is highlighted without writing anything.
        FlockEvent event = mSession.getCurrentEvent();
        if (event != null) {
            switch (event.getFormat()) {
                case "square":
                    clickSquare();
                    break;
                case "vertical":
                    clickVertical();
                    break;
                case "widescreen":
                    clickWidescreen();
                    break;
            }
        } else {
            mChooseFormatView.setSquare();
        }
        // Same delayed, attach-checked tips logic as the name screen, but nothing waits for these
        // tips to finish.
        if (StaticPrefs.getInstance().isNeedToShowTips(mContext, StaticPrefs.ScreenType.ChooseFormat)) {
            Handler h = new Handler();
            h.postDelayed(() -> {
                if(mChooseFormatView != null && mChooseFormatView.isViewAttached()) {
                    StaticPrefs.getInstance().setNeedShowTips(mContext, StaticPrefs.ScreenType.ChooseFormat, false);
                    mChooseFormatView.showTips();
                }
            }, 256L);
        }
    }

    @Override
    public void setView(CreateEventContract.EventMainView view) {
        // Only registers the view. The user check may redirect to login, but there is no other
        // setup.
        mEventMainView = view;
        if(!isCurrentUserValid()) return;
    }

    @Override
    public void onBackEventName() {
        // The fragment views are nulled before the swap so no later call reaches the outgoing
        // fragment. The incoming fragment's view stays null until its own setView runs.
        mCreateEventView = null;
        mChooseFormatView = null;
        mEventMainView = null;
        mMainView.replaceFragment(CreateEventFragment.newInstance());
    }

    @Override
    public void onBackEventMain() {
        // Back from the event main page returns to format choice with a closing slide.
        mCreateEventView = null;
        mChooseFormatView = null;
        mEventMainView = null;
        mMainView.replaceFragmentWithCloseSlide(ChooseYourFormatFragment.newInstance());
    }

    @Override
    public void onBackCreateEvent() {
        // While a showcase is active, back only ends it. Otherwise the event library opens in
        // create-event mode and reports back under request code 1112.
        if (mMainView.isShowcaseActive()) {
            mMainView.finishShowCase();
        } else {
            Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
            mMainView.startViewForResult(intent, 1112);
        }
    }

    @Override
    public void clickToLogoutCreateEvent() {
        // Asks for confirmation. On yes, the session is cleared first, then onConfirmLogout signs
        // out the auth providers and sends the user to login.
        MessageBox.showSimpleYesNo(
                mMainView.getActivity(),
                mContext.getResources().getString(R.string.str_logout_text),
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {
                        mSession.onLogout();
                        onConfirmLogout();
                    }
                    @Override
                    public void onCancel() { }
                });
    }

    @Override
    public void onBackChooseYourFormat() {
        // Back from format choice returns to the name screen unless a showcase is active, in which
        // case back only ends the showcase.
        if (mMainView.isShowcaseActive()) {
            mMainView.finishShowCase();
        } else {
            mCreateEventView = null;
            mChooseFormatView = null;
            mEventMainView = null;
            mMainView.replaceFragmentWithCloseSlide(CreateEventFragment.newInstance());
        }
    }

    @Override
    public void clickHomeChooseView() {
        // Only the format screen's home button uses the back-to-event-type intent. The other home
        // buttons open create-event mode, and all of them use request code 1112.
        Intent intent = EventLibActivity.newIntentBackToEventType(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void clickHomeEventMain() {
        Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void clickHomeOnEventName() {
        Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void clickHomeOnCreateEvent() {
        Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void requestStatusBarColor(int colorId) {
    }

    @Override
    public void onReminderEvent(OnLocalNotifiEvent e) {
        // Offers to open the reminded event. On confirm, the user's events are reloaded, the one
        // whose uuid matches the reminder becomes current, and the clip library opens. If no uuid
        // matches or the load fails, an error box is shown.
        MessageBox.showYesNoWithTitle(mMainView.getActivity(),
                mContext.getString(R.string.str_notifi_title),
                mContext.getString(R.string.str_notifi_text) + "\n(" + e.getEventTitle() + ")",
                mContext.getString(R.string.str_reminder_open_event),
                mContext.getString(R.string.str_cancel),
                new MessageBox.DialogListener() {

                    @Override
                    public void onConfirm() {
                        mMainView.showProgress(R.string.str_loading);
                        mFirebaseDb.getUserEventsSingle(mSession.getUser().getUuid(), new FirebaseDb.OnActionListener() {
                            @Override
                            public void onSuccess() {
                                boolean isFound = false;
                                // Events with a null uuid are skipped, and the loop stops at the
                                // first match.
                                for (FlockEvent event : mSession.getUserEvents()) {
                                    if (event.getUUID() != null){
                                        if (event.getUUID().equals(e.mEventUuid)) {
                                            isFound = true;
                                            mSession.setCurrentEvent(event);
                                            // mMainView can already be null if the presenter was
                                            // released while the load was pending, so it is
                                            // checked before use.
                                            if(mMainView != null)mMainView.hideProgress();
                                            justGoToClipLib();
                                            break;
                                        }
                                    }
                                }
                                // The error shows only when no event matched and a main view is
                                // still present.
                                if(!isFound && mMainView != null){
                                    mMainView.hideProgress();
                                    MessageBox.showError(mMainView.getActivity(), "ERR_026: ");
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {
                                Lgi.p();
                                Lgi.err(e.getMessage(), e);
                                mMainView.hideProgress();
                                MessageBox.showError(mMainView.getActivity(), "ERR_025: ");
                            }
                        });
                    }

                    @Override
                    public void onCancel() { }
                });
    }

    /**
     * Opens the clip library in the current event's format and finishes this activity, then drops
     * every view and context reference. A current event must exist. Any callback that runs on this
     * presenter afterwards must handle a null mMainView and mContext.
     */
    final void justGoToClipLib() {
        String format = mSession.getCurrentEvent().getFormat();
        Intent intent = ClipLibActivity.newIntent(mContext, format);
        mMainView.getActivity().startActivity(intent);
        mMainView.getActivity().finish();
        mMainView = null;
        mContext = null;
        mCreateEventView = null;
        mChooseFormatView = null;
        mEventMainView = null;
    }

    @Override
    public void clickInviteCodeContainer() {
        // Both field clicks only reveal the matching input on the name screen.
        mCreateEventView.showInviteField();
    }

    @Override
    public void clickSetEventName() {
        mCreateEventView.showEventNameField();
    }

    @Override
    public void clickLockOnEventName() {
        // Toggles the lock state shown on the view. That state is read back into the event when it
        // is saved.
        if (mCreateEventView.isEventLock()) {
            mCreateEventView.setEventUnlock();
        } else {
            mCreateEventView.setEventLock();
        }
    }

    @Override
    public void clickCreateEventOnEventName() {
        // A second tap while a create is in progress returns here without doing anything.
        if (mIsCreateEventPressed) return;
        mIsCreateEventPressed  = true;
        String eventName = mCreateEventView.getEventName();
        // Names need at least 3 characters: "ab" shows the error dialog and "abc" passes. The
        // press flag is released only when that dialog closes, so taps made while it is open are
        // ignored.
        if (eventName == null || eventName.length() < 3) {
            MessageBox.showSimpleOnlyOk(mMainView.getActivity(),
                    mContext.getString(R.string.str_error),
                    mContext.getString(R.string.str_event_error_name),
                    new MessageBox.DialogListener() {
                @Override
                public void onConfirm() { mIsCreateEventPressed  = false; }
                @Override
                public void onCancel() { mIsCreateEventPressed  = false; }
            }
            );
            return;
        }

        // Reuses an event left over from a failed attempt, so a retry keeps the same object
        // instead of creating another.
        if (mNewEvent == null) {
            mNewEvent = FlockEvent.create();
        }
        FlockUser user = mSession.getUser();

        mNewEvent.setCreator(user.getUuid());

        mNewEvent.setTitle(eventName);

        mNewEvent.setLock(mCreateEventView.isEventLock());

        // The event becomes current before saving, so the format screen opened on success finds it
        // in the session.
        mSession.setCurrentEvent(mNewEvent);

        addEvent(mNewEvent, user);
    }

    final void addEvent(FlockEvent event, FlockUser user) {

        // Built once per attempt and shared by the offline path and the failure callback, so both
        // show the same dialog. Confirming calls addEvent again with the same event, and
        // cancelling releases the press flag.
        BaseContract.DelayedAction action = () ->
                MessageBox.showInternetProblem(mMainView.getActivity(),
                        new MessageBox.DialogListener() {
                            @Override
                            public void onConfirm() { addEvent(event, user); }
                            @Override
                            public void onCancel() { mIsCreateEventPressed  = false; }
                        }
                );

        // Offline is detected before any progress is shown, so the retry dialog appears without a
        // server call.
        if (!LgiUtils.isOnline(mContext)) {
            action.onStart();
            return;
        }

        mMainView.showProgress(mContext.getString(R.string.str_loading));
        mFirebaseDb.addEvent(event, user, new FirebaseDb.OnActionListener() {
            @Override
            public void onSuccess() {
                // Success clears the pending event so the next create starts fresh, moves on to
                // format choice with an opening slide, and adds 1 to the analytics eventsCount
                // property.
                mNewEvent = null;
                mIsCreateEventPressed  = false;
                mMainView.hideProgress();
                mCreateEventView = null;
                mChooseFormatView = null;
                mEventMainView = null;
                mMainView.replaceFragmentWithOpenSlide(ChooseYourFormatFragment.newInstance());
                FlockApp.getApp(mContext).getMixpanelAPI().getPeople().increment("eventsCount", 1.0);
            }

            @Override
            public void onFail(Throwable e) {
                mIsCreateEventPressed  = false;
                if (mMainView != null) {
                    // Failure work is posted through runOnUiThread before hiding progress and
                    // reopening the retry dialog, and it is skipped if the main view is gone.
                    mMainView.getActivity().runOnUiThread(() -> {
                        mMainView.hideProgress();
                        Lgi.err(e.getMessage(), e);
                        action.onStart();
                    });
                }
            }
        });
    }

    @Override
    public void clickViewPreviousOnCreateEvent() {
        Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void clickSquare() {
        // Each format click writes the format into the current event, pushes it with
        // updateMediaFormat, and then highlights the choice. A current event must exist.
        mSession.getCurrentEvent().setFormat("square");
        mFirebaseDb.updateMediaFormat(mSession.getCurrentEvent());
        mChooseFormatView.setSquare();
    }

    @Override
    public void clickVertical() {
        mSession.getCurrentEvent().setFormat("vertical");
        mFirebaseDb.updateMediaFormat(mSession.getCurrentEvent());
        mChooseFormatView.setVertical();
    }

    @Override
    public void clickWidescreen() {
        mSession.getCurrentEvent().setFormat("widescreen");
        mFirebaseDb.updateMediaFormat(mSession.getCurrentEvent());
        mChooseFormatView.setWidescreen();
    }

    @Override
    public void clickInviteFriendsOnChooseView() {
        if(mIsInviteFriendsCalled) return;
        mIsInviteFriendsCalled = true;
        // Shares the invitation's shortUrl with request code 2. The result comes back through
        // onMainViewResult to onClickSkipInvite, which re-arms this guard.
        mMainView.shareText(mContext.getString(R.string.str_invite_friends), (String) mSession.getCurrentEvent().getInvitation().get("shortUrl"), 2);
    }

    @Override
    public void clickInviteFriendsOnEventMain() {
        // The event main page shares under request code 8, whose result only reaches
        // showPopupToEventMain, so no guard flag is used.
        mMainView.shareText(mContext.getString(R.string.str_invite_friends), (String) mSession.getCurrentEvent().getInvitation().get("shortUrl"), 8);
    }

    @Override
    public void clickCurrentEventSettings() {
        // Event settings also report back under request code 1112.
        Intent intent = EventLibActivity.newIntentOpenCurrentEventSettings(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code. Code 2 is the share from the format screen, code 8
        // is the share from the event main page, and code 1112 is any event-library launch. Other
        // request codes are ignored.
        if(!isCurrentUserValid()) return;
        switch (requestCode) {
            case 2:
                onClickSkipInvite();
                break;
            case 8:
                showPopupToEventMain();
                break;
            case 1112:
                // For 1112, result 100 restarts at a fresh name screen under its fragment tag.
                // Result 300 starts the current event just as the start button does. Results 400
                // and 500 open the clip library without a format and close this activity. Any
                // other result does nothing.
                if (resultCode == 100) {
                    mCreateEventView = null;
                    mChooseFormatView = null;
                    mEventMainView = null;
                    mMainView.replaceFragment(CreateEventFragment.newInstance(), CreateEventFragment.getFragmentTag());
                } else if (resultCode == 300) {
                    clickStartEventOnEventMain();
                } else if (resultCode == 400 || resultCode == 500) {
                    Intent intent = ClipLibActivity.newIntent(mContext);
                    mMainView.startNextActivity(intent);
                    mMainView.getActivity().finish();
                }
            break;
        }
    }

    @Override
    public void clickStartEventOnEventMain() {
        // Tracks completion in analytics, then opens the clip library in the current event's
        // format and finishes this activity. A current event must exist.
        FlockApp.getApp(mContext).getMixpanelAPI().track("createEventDone");
        String format = mSession.getCurrentEvent().getFormat();
        Intent intent = ClipLibActivity.newIntent(mContext, format);
        mMainView.startNextActivity(intent);
        mMainView.getActivity().finish();
    }

    @Override
    public void onClickSkipInvite() {
        // Re-arms the format-screen invite button before moving on to the event main page.
        mIsInviteFriendsCalled = false;
        mCreateEventView = null;
        mChooseFormatView = null;
        mEventMainView = null;
        mMainView.replaceFragmentWithOpenSlide(EventMainFragment.newInstance());
        showPopupToEventMain();
    }

    private void showPopupToEventMain() {
    }

    @Override
    public void showEventLib() {
    }

    @Override
    public void onMainViewDestroy() {
        // Releases the billing controller when the main view is destroyed. View references are
        // left as they are.
        mBillingController.destroy();
    }

    @Override
    public void clickToolbarBackOnFinalPost() {
        // Sets result code 64 for the caller before running the normal back handling.
        mMainView.setResultCode(64);
        mMainView.performOnBack();
    }

    @Override
    public void onConfirmLogout() {
        // Signs out of Firebase auth, initializes the Twitter SDK so its session manager can clear
        // the active session, removes web session cookies, and logs out of Facebook login.
        // checkAuth then redirects because Firebase no longer has a user.
        FirebaseAuth.getInstance().signOut();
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
        checkAuth();
    }

    @Override
    public void checkAuth() {
        // Starts login with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity only when Firebase
        // has no signed-in user. Otherwise it does nothing.
        if(FirebaseAuth.getInstance().getCurrentUser()==null) {
            Intent intent = LoginActivity.newIntent(mContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mMainView.startNextActivity(intent);
            mMainView.getActivity().finish();
        }

    }

    //endregion

    @Override
    public void clickNextAfterInviteCode() {
        // Runs the invite check with the typed code. An empty code falls back to the stored
        // invite.
        checkInviteNew(mCreateEventView.getInviteCode());
    }

    private void initBillingController() {
        // Only runs checkInviteNew with no code, so a stored invite, if any, is checked.
        checkInviteNew(null);
    }

    private void checkInviteNew(String code) {
        Lgi.err();
        // A null or empty code falls back to the stored invite code. With no stored invite, the
        // invite data is cleared and the flow ends silently, before any progress is shown.
        if(code == null || code.length() == 0) {
            if (!mPrefs.isInvited()) {
                mPrefs.removeInviteData();
                return;
            }
            code = mPrefs.getInviteCode();
        }

        // Copied into an effectively final local so the anonymous listener can capture it.
        String finalCode = code;
        mMainView.showProgress(R.string.str_loading);
        Lgi.p("start mFirebaseDb.getUserEvents");
        // Reloads the user's events so the session can tell whether the invited event is one the
        // user hid. A hidden event ends with cleared invite data and an error dialog. Otherwise
        // continueInvitationFlow resolves the code while progress stays visible.
        mFirebaseDb.getUserEventsSingle(mSession.getUser().getUuid(), new FirebaseDb.OnActionListener() {
            @Override
            public void onSuccess() {
                Lgi.p("getUserEventsSingle - callback#001");
                if(!mSession.isEventIsHidden(finalCode)) {
                    continueInvitationFlow(finalCode);
                } else {
                    mPrefs.removeInviteData();
                    mMainView.hideProgress();
                    mMainView.showDialogOk(
                            mContext.getString(R.string.str_error),
                            mContext.getString(R.string.str_invite_error_already_hidden)
                    );
                }
            }

            @Override
            public void onFail(Throwable e) {
                mPrefs.removeInviteData();
                Lgi.p("getUserEventsSingle - callback#002");
                Lgi.err(e.getMessage(), e);
                mMainView.hideProgress();
                MessageBox.showError(mMainView.getActivity(), "ERR_010: ");
            }
        });
    }


    private void continueInvitationFlow(String code) {
        mFirebaseDb.getInvitation(code, new FirebaseDb.OnGetInvitationListener() {
            @Override
            public void onSuccess(Invitation invitation) {
                // An invitation without an event id counts as an invalid code. A valid one is
                // saved with its code in preferences, where the accept dialog reads the inviter
                // name and event title.
                if (invitation.getEventId() == null) {
                    mMainView.hideProgress();
                    MessageBox.showSimpleOnlyOk(
                            mMainView.getActivity(),
                            mContext.getString(R.string.str_error),
                            mContext.getString(R.string.str_invalid_code),
                            null
                    );
                } else {
                    mPrefs.setInvitation(code, invitation);
                    showDialogToAcceptInvitation(code);
                }
            }
            @Override
            public void onFail(Throwable e) {
                // A lookup failure clears the stored invite, so it is not retried on the next
                // screen visit.
                mPrefs.removeInviteData();
                Lgi.err(e.getMessage(), e);
                mMainView.hideProgress();
                MessageBox.showError(mMainView.getActivity(), "ERR_011: ");
            }
        });
    }

    private void checkInvite() {
        if (mPrefs.isInvited()) {
            mMainView.showProgress(R.string.str_loading);
            mFirebaseDb.getInvitation(mPrefs.getInviteCode(), new FirebaseDb.OnGetInvitationListener() {

                @Override
                public void onSuccess(Invitation invitation) {

                    mPrefs.setInvitation(mPrefs.getInviteCode(), invitation);
                    mMainView.hideProgress();
                    showDialogToAcceptInvitation("STUB!");
                }
                @Override
                public void onFail(Throwable e) {
                    Lgi.err(e.getMessage(), e);
                    mMainView.hideProgress();
                }
            });
        }
    }

    private void showDialogToAcceptInvitation(String code) {
        Lgi.err("!! showDialogToAcceptInvitation !! code = " + code);

        // Both strings come from the invitation saved by continueInvitationFlow, so that call must
        // come first.
        String inviteInviterName = mPrefs.getInviteInviterName();
        String inviteEventTitle = mPrefs.getInviteEventTitle();

        mMainView.hideProgress();

        // Handler() binds to the calling thread's looper, so the delayed reload below is posted
        // back to this thread.
        final Handler handler = new Handler();
        MessageBox.showYesNoWithTitle(
                mMainView.getActivity(),
                mContext.getString(R.string.str_accept_invite_title),
                inviteInviterName + " " + mContext.getString(R.string.str_accept_invite) + " " + inviteEventTitle,
                mContext.getString(R.string.str_ok),
                mContext.getString(R.string.str_cancel),
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {

                        mMainView.showProgress(mContext.getString(R.string.str_loading));
                        // On accept, the user joins the event using the stored invite code. On
                        // success the invite data is cleared, and after 750 ms the user's events
                        // are reloaded so the joined event can be made current by code.
                        mFirebaseDb.addParticipantToEvent(mSession.getUser().getUuid(), mPrefs.getInviteCode(), new FirebaseDb.OnActionListener() {
                            @Override
                            public void onSuccess() {
                                mPrefs.removeInviteData();
                                handler.postDelayed(() -> {
                                    mFirebaseDb.getUserEventsSingle(mSession.getUser().getUuid(), new FirebaseDb.OnActionListener() {
                                        @Override
                                        public void onSuccess() {
                                            Lgi.p("getUserEventsSingle - callback#003");
                                            // If the joined event is found, it becomes current,
                                            // the post-invite popup flag is set, a first reminder
                                            // is scheduled, analytics count and track the join,
                                            // and the clip library opens. If it is not found, the
                                            // event library opens under request code 1112.
                                            mSession.setCurrentEventByInvite(code);
                                            if(mSession.getCurrentEvent() != null) {
                                                mPrefs.setNeedToShowPopupAfterInvite(true);

                                                if(mMainView != null) mMainView.hideProgress();
                                                ReminderWorker.schedule(
                                                        mContext,
                                                        mSession.getCurrentEvent().getUUID(),
                                                        mSession.getCurrentEvent().getTitle(),
                                                        ReminderWorker.TIME_FIRST_REMIND_IN_SEC
                                                );
                                                FlockApp.getApp(mContext).getMixpanelAPI().getPeople().increment("eventsCount", 1.0);
                                                JSONObject mixpanelJSON = new JSONObject();
                                                // A failure while filling the JSON only drops
                                                // properties, and tracking still runs with what was
                                                // added.
                                                try {
                                                    mixpanelJSON.put("eventKey", mSession.getCurrentEvent().getUUID());
                                                    mixpanelJSON.put("eventName", mSession.getCurrentEvent().getTitle());
                                                } catch(Throwable ignore) {}

                                                // Skipped once the context has been released by an
                                                // earlier justGoToClipLib.
                                                if(mContext != null) {
                                                    FlockApp.getApp(mContext).getMixpanelAPI().track("userInvited", mixpanelJSON);
                                                    justGoToClipLib();
                                                }
                                            } else if(mMainView != null){
                                                Lgi.err("mSession.getCurrentEvent() == null");
                                                Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
                                                mMainView.startViewForResult(intent, 1112);
                                                mMainView.hideProgress();
                                            }
                                        }
                                        @Override
                                        public void onFail(Throwable e) {
                                            Lgi.p("getUserEventsSingle - callback#004");
                                            Lgi.err(e.getMessage(), e);
                                            mMainView.hideProgress();
                                            MessageBox.showError(mMainView.getActivity(), "ERR_013: ");
                                        }
                                    });
                                }, 750L);
                            }
                            @Override
                            public void onFail(Throwable e) {
                                Lgi.err(e.getMessage(), e);
                                mMainView.hideProgress();
                                MessageBox.showError(mMainView.getActivity(), "ERR_012: ");
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling calls resetInvite on the preferences, whereas the error paths
                        // call removeInviteData.
                        mPrefs.resetInvite();
                    }
                }
        );
    }

    private void checkInvite(String code) {
        mMainView.showProgress(mContext.getString(R.string.str_loading));
        mFirebaseDb.addParticipantToEvent(mSession.getUser().getUuid(), code, new FirebaseDb.OnActionListener() {
            @Override
            public void onSuccess() {
                mPrefs.removeInviteData();
                updateCurrentEventByInvite(code);
            }

            @Override
            public void onFail(Throwable e) {
                Lgi.err(e.getMessage(), e);
                mMainView.hideProgress();
                mMainView.showDialogOk(
                        mContext.getString(R.string.str_error),
                        mContext.getString(R.string.str_invite_error)
                );
            }
        });

    }

    private void updateCurrentEventByInvite(String code) {
        mFirebaseDb.getUserEventsSingle(mSession.getUser().getUuid(), new FirebaseDb.OnActionListener() {
            @Override
            public void onSuccess() {
                if(!mSession.isEventIsHidden(code)) {

                mSession.setCurrentEventByInvite(code);

                if(mSession.getCurrentEvent() != null) {
                    mPrefs.setNeedToShowPopupAfterInvite(true);
                    String format = mSession.getCurrentEvent().getFormat();
                    Intent intent = ClipLibActivity.newIntent(mContext, format);
                    mMainView.startNextActivity(intent);
                    mMainView.hideProgress();
                    mMainView.getActivity().finish();
                } else {
                    mMainView.showDialogOk(
                            mContext.getString(R.string.str_error),
                            mContext.getString(R.string.str_invite_error)
                    );
                    mMainView.hideProgress();
                }
                }
                else {
                    mMainView.hideProgress();
                    mMainView.showDialogOk(
                            mContext.getString(R.string.str_error),
                            mContext.getString(R.string.str_invite_error_already_hidden)
                    );
                }

            }
            @Override
            public void onFail(Throwable e) {
                mMainView.hideProgress();
                mMainView.showDialogOk(
                        mContext.getString(R.string.str_error),
                        mContext.getString(R.string.str_invite_error)
                );

            }
        });

    }

    /**
     * Sends the user to login and finishes the activity when the session has no user, and callers
     * stop on false. It reads mMainView, so setView(MainView) must run before any fragment view
     * registers.
     */
    private boolean isCurrentUserValid() {
        if(mSession.getUser() == null) {
            Intent intent = LoginActivity.newIntent(mContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mMainView.startNextActivity(intent);
            mMainView.getActivity().finish();
            return false;
        }
        return true;
    }

}

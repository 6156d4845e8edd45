/*
 * Runs the chat screen for one event: a host view plus three child views that take turns on screen
 * (the group list, a single chat and a participant picker), all sharing one presenter that holds
 * the event UUID and the currently open chat group. The host view registers first, then each child
 * registers through its own setView overload when shown. Navigation methods null the child views
 * being left and ask the host view to swap fragments, which is why every async callback checks for
 * a null or detached view before touching the UI. Loaded groups are stored in the shared session
 * as a ChatEventRoot. The participants view and group creation read participants back from the
 * session's "public" group. A sent message is shown locally at once and then posted.
 */
package com.meltanor.app.ui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.meltanor.app.R;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.FlockUser;
import com.meltanor.app.firebase.chat.ChatEventRoot;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.chat.ChatMessage;
import com.meltanor.app.firebase.chat.ChatParticipant;
import com.meltanor.app.firebase.chat.EventUnreadOwner;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.chat.fragments.ChatFragment;
import com.meltanor.app.ui.chat.fragments.ChatGroupsFragment;
import com.meltanor.app.ui.chat.fragments.ChatParticipantsFragment;
import com.meltanor.app.ui.chat.fragments.parts.events.OnMessageReadEvent;
import com.meltanor.app.ui.chat.fragments.parts.events.OnOpenGroupEvent;
import com.meltanor.app.ui.chat.fragments.parts.events.OnParticipantSelectedEvent;
import com.meltanor.app.ui.chat.fragments.parts.events.OnVideoUrlClickEvent;
import com.meltanor.app.ui_features.MessageBox;
import com.github.torindev.lgi_android.Lgi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChatPresenter implements ChatContract.Presenter {

    // DI
    private Context mContext;
    private FirebaseDb mFirebaseDb;
    private FlockPreferences mPrefs;
    private FlockSession mSession;
    private MediaUtilsContract mMediaUtils;

    private ChatContract.MainView mMainView;
    private ChatContract.GroupsView mGroupsView;
    private ChatContract.ChatView mChatView;
    private ChatContract.ParticipantsView mParticipantsView;

    /**
     * The group shown in the chat view. It is set by clickOpenGroup or by the first public-chat
     * load, or created empty by addFastMessageInChat when a message is sent before any group is
     * known.
     */
    private ChatGroup mCurrentChatGroup;
    private List<ChatMessage> mInitialChatList = new ArrayList<>();

    /**
     * Must be set through the main view's setView before the other views register, because every
     * FirebaseDb call below is keyed by it.
     */
    private String mCurrentEventUuid; // UUID of current event

    public ChatPresenter(Context context,
                         FirebaseDb firebaseDb,
                         FlockPreferences prefs,
                         FlockSession session,
                         MediaUtilsContract mMediaUtils) {

        this.mContext = context;
        this.mFirebaseDb = firebaseDb;
        this.mPrefs = prefs;
        this.mSession = session;
        this.mMediaUtils = mMediaUtils;
    }

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void checkAuth() {
    }

    @Override
    public void setView(ChatContract.MainView mainView, String eventUuid) {
        // The main view has to be registered before the child views: continueChatViewInit reads
        // its event UUID, and all navigation goes through its replaceFragment methods.
        this.mMainView = mainView;
        this.mCurrentEventUuid = eventUuid;

        // Mixpanel
        FlockApp.getApp(mContext).getMixpanelAPI()
                .track("chatOpened");
    }

    @Override
    public void onMainViewDestroy() {
    }

    @Override
    public void setView(ChatContract.ChatView chatView) {
        this.mChatView = chatView;

        // If a group is already chosen (by clickOpenGroup or an earlier load), the view is filled
        // straight away without fetching anything.
        if (mCurrentChatGroup != null) {
            continueChatViewInit();
            return;
        }
        // Otherwise the public chat is fetched. Its groups are sorted and stored in the session,
        // and the first one after sorting becomes the current group.
        mFirebaseDb.getPublicChat(mCurrentEventUuid, new FirebaseDb.OnChatGroupsListener() {
            @Override
            public void onSuccess(List<ChatGroup> groups) {
                // The reply arrives later, and by then navigation may have nulled or detached the
                // chat view, in which case the result is dropped.
                if (mChatView == null || !mChatView.isViewAttached()) return;

                // A null or empty result leaves mCurrentChatGroup null, so the chat view is never
                // filled from this call.
                if (groups == null || groups.size() <= 0) {
                    return;
                }

                // Sorting happens before the session root is built and before index 0 is read, so
                // the sort order decides which group becomes current.
                ChatGroup.sort(groups);

                ChatEventRoot eventRoot = new ChatEventRoot();
                eventRoot.setChats(groups);
                eventRoot.setEventUUID(mCurrentEventUuid);
                mSession.setCurrentChatRoot(eventRoot);

                // Got public chat, aka first one
                mCurrentChatGroup = groups.get(0);
                continueChatViewInit();
            }

            @Override
            public void onFail(Throwable err) {
                Lgi.err();
                Lgi.err(err.getMessage(), err);
                if (mChatView == null || !mChatView.isViewAttached()) return;

            }
        });
    }

    @Override
    public void clickSendMessage() {
        if (mChatView == null || !mChatView.isViewAttached()) return;

        final String entered = mChatView.getEnteredMessage();
        // The field is cleared before the length check, so an empty or null entry still resets the
        // input but sends nothing.
        mChatView.clearMessage();
        if (entered != null && entered.length() > 0) {
            // The same uppercased random UUID serves as the key of the local copy and of the
            // posted message, so both share one message key.
            String uuid = UUID.randomUUID().toString().toUpperCase();
            String chatGroupsUUID = "";
            // With no current group, the message is posted to the group keyed "public", and
            // addFastMessageInChat creates an empty local group to hold the local copy.
            if (mCurrentChatGroup == null) {
                chatGroupsUUID = "public";
            } else {
                chatGroupsUUID = mCurrentChatGroup.getKey();
            }

            // The local copy is added before posting, so it appears at once whatever the network
            // does. postMessage is given no listener here.
            addFastMessageInChat(uuid, mSession.getUser().getUuid(), entered);

            mFirebaseDb.postMessage(mCurrentEventUuid, chatGroupsUUID, entered, uuid);
        }
    }

    @Override
    public void onChatGroupsUpdated() {
        // The current group is read again from the session by its key, so the chat view draws the
        // refreshed copy after the session's groups change.
        mCurrentChatGroup = mSession.getChatGroupByKey(mCurrentChatGroup.getKey());
        mChatView.setGroup(mCurrentChatGroup, mSession.getUser().getUuid());
    }

    @Override
    public void setView(ChatContract.GroupsView groupsView) {
        this.mGroupsView = groupsView;
        // The title comes from the user's events whose UUID matches. If several match, the last
        // one wins, and if none match the title is left as it was.
        List<FlockEvent> events = mSession.getUserEvents();
        for (FlockEvent event : events) {
            if (event.getUUID().equals(mCurrentEventUuid)) {
                mGroupsView.setTitle(event.getTitle());
            }
        }
        // Progress is hidden first and shown again only while the session has no chat root. With a
        // cached root, the cached user groups are drawn at once and then refreshed by the fetch
        // below.
        mGroupsView.hideProgress();
        if (mSession.getCurrentChatRoot() == null) {
            mGroupsView.showProgress();
        } else if (mGroupsView != null) {
            List<ChatGroup> groupsList = mSession.getUserChatGroups();
            ChatGroup.sort(groupsList);
            mGroupsView.setGroupsList(mSession.getUserChatGroups(),
                    mSession.getUser().getUuid());
        }

        // The groups are always fetched again. On success, the result replaces the session's chat
        // root, and the list is redrawn from the session's user groups rather than from the raw
        // result.
        mFirebaseDb.getChatGroups(mCurrentEventUuid, new FirebaseDb.OnChatGroupsListener() {
            @Override
            public void onSuccess(List<ChatGroup> groups) {
                if (mGroupsView == null || !mGroupsView.isViewAttached()) return;

                mGroupsView.hideProgress();
                // A null result stops here, after progress is hidden, and keeps the old root. An
                // empty list still goes on and replaces it.
                if (groups == null) {
                    return;
                }

                ChatGroup.sort(groups);

                ChatEventRoot eventRoot = new ChatEventRoot();
                eventRoot.setChats(groups);
                eventRoot.setEventUUID(mCurrentEventUuid);
                mSession.setCurrentChatRoot(eventRoot);

                // Debug logging: each group's title, or its key when it has no title.
                Lgi.p("groups.size(): " + groups.size());
                for (ChatGroup group : groups) {

                    if (group.getTitle() != null) {
                        Lgi.p("group.getTitle(): " + group.getTitle());
                    } else {
                        if (group.getKey() != null) {
                            Lgi.p("group.getKey(): " + group.getKey());
                        }
                    }
                }

                if (mGroupsView == null || !mGroupsView.isViewAttached()) return;
                mGroupsView.setGroupsList(mSession.getUserChatGroups(), mSession.getUser().getUuid());
            }

            @Override
            public void onFail(Throwable err) {
                // On failure, progress is hidden and any list already drawn from the cache stays
                // on screen.
                Lgi.err(err);
                if (mGroupsView != null) {
                    mGroupsView.hideProgress();
                }

            }
        });
    }

    @Override
    public void setView(ChatContract.ParticipantsView participantsView) {
        this.mParticipantsView = participantsView;

        // Participants come from the session's "public" group, minus the current user. If that
        // group is not loaded yet, the view is left empty.
        ChatGroup chatGroup = mSession.getChatGroupByKey("public");
        if (chatGroup != null) {
            mParticipantsView.setItems(chatGroup.getParticipantsExcept(
                    mSession.getUser().getUuid()),
                    mSession.getUser().getUuid());

        }
    }

    @Override
    public void onDestroyChatView() {
        // Stops the live group updates that continueChatViewInit subscribes to after its delay.
        mFirebaseDb.unsubscribeFromEventChatGroups(mCurrentEventUuid);
    }

    /**
     * When view is opened, hide number of unread messages
     */
    private void continueChatViewInit() {
        final ChatPresenter presenter = this;

        // The current user's unread entry in this group, keyed by user UUID. Here it only feeds
        // the log line, which prints 0 when there is no entry.
        EventUnreadOwner un = null;
        if (mSession != null && mSession.getUser() != null)
            un = mCurrentChatGroup.getUnreadMessages().get(mSession.getUser().getUuid());
        if (mSession != null && mSession.getUser() != null)
            Lgi.p("Unread messages to user "
                    + mSession.getUser().getUuid()
                    + " = " + (un != null ? un.getUnreadMessages().size() : "0"));

        // The title is looked up from the host view's event UUID in the session. A null UUID or an
        // unknown event leaves the title unset.
        final String eventUuid = mMainView.getEventUuid();

        if (eventUuid != null) {
            FlockEvent event = mSession.getEventByUuid(eventUuid);

            if (event != null) {
                mChatView.setTitle(event.getTitle());
            }
        }

        mChatView.setGroup(mCurrentChatGroup, mSession.getUser().getUuid());
        // After a 450 ms delay, and only if the chat view is still attached, this user's unread
        // count in the group is subtracted from this event's total and the subscription starts.
        // Example: 5 unread on the event and 2 unread here gives 3, while 7 unread here clamps the
        // total to 0 rather than going negative.
        new Handler().postDelayed(() -> {

            if (mChatView == null || !mChatView.isViewAttached()) return;
            final EventUnreadOwner owner = mCurrentChatGroup.getUnreadMessages()
                    .get(mSession.getUser().getUuid());
            // The count is the size of the user's unread list in this group, and a missing entry
            // counts as zero.
            final long unreadMessages = owner != null ? owner.getUnreadMessages().size() : 0;

            for (FlockEvent event1 : mSession.getUserEvents()) {
                if (event1.getUUID().equals(mCurrentEventUuid)) {
                    if (event1.getUnreadMessages() - unreadMessages >= 0) {
                        event1.setUnreadMessages(event1.getUnreadMessages() - unreadMessages);
                    } else event1.setUnreadMessages(0);
                }
            }

            presenter.mFirebaseDb.subscribeToEventChatGroups(presenter.mCurrentEventUuid);
        }, 450);
    }

    @Override
    public void clickOpenGroup(OnOpenGroupEvent e) {
        Lgi.p("Open group: " + e.getChatGroup().getKey());
        // The views being left are dropped so that late async callbacks, which check for null, do
        // not update them.
        mGroupsView = null;
        mParticipantsView = null;

        mCurrentChatGroup = e.getChatGroup();
        mInitialChatList = mCurrentChatGroup.getMessages();
        // When the chat fragment registers through setView(ChatView), the group set here is used
        // directly and the public-chat fetch is skipped.
        mMainView.replaceFragmentWithOpenSlide(ChatFragment.newInstance());
    }

    /**
     * Back from a chat returns to the event's groups list, whose own back finishes the activity.
     */
    @Override
    public void clickBackOnChat() {
        mChatView = null;
        mParticipantsView = null;
        mMainView.replaceFragmentWithCloseSlide(ChatGroupsFragment.newInstance());
    }

    @Override
    public void onLastOnBack() {
        mMainView.getActivity().finish();
        // Calling overridePendingTransition right after finish applies the fade animations to the
        // activity's exit.
        mMainView.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void clickShowParticipants() {
        // The participants screen replaces the groups list, so the groups and chat views are both
        // dropped.
        mGroupsView = null;
        mChatView = null;
        mMainView.replaceFragmentWithOpenSlide(ChatParticipantsFragment.newInstance());
    }

    @Override
    public void clickBackOnParticipants() {
        // The first back press with any selection only clears the selection and stays on this
        // screen. A later back press with nothing selected returns to the groups list.
        if (isParticipantSelected()) {
            for (ChatParticipant p : mParticipantsView.getParticipants()) {
                p.setSelected(false);
            }
            mParticipantsView.updateItems();
            return;
        }
        mParticipantsView = null;
        mChatView = null;
        mGroupsView = null;
        mMainView.replaceFragmentWithCloseSlide(ChatGroupsFragment.newInstance());
    }

    @Override
    public void onClickSharedVideo(OnVideoUrlClickEvent e) {
        final String url = e.getUrl();

        // The dialog's two custom buttons map to onConfirm, which opens the link, and onCancel,
        // which copies it, so onCancel here is the copy action rather than a plain dismissal.
        MessageBox.showWithCustomButtons(mMainView.getActivity(),
                mContext.getString(R.string.str_select_action_share),
                mContext.getString(R.string.str_open_in_browser),
                mContext.getString(R.string.str_copy_to_clipboard),
                true,
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {

                        // The URL is passed as-is in an implicit view intent, so whichever app
                        // handles that link opens it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mMainView.getActivity().startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                        ClipboardManager clipboard = (ClipboardManager)
                                mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("shared_video", url);

                        // If the clipboard service is unavailable, an error dialog is shown
                        // instead of the confirmation toast.
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                            Lgi.toastShort(mMainView.getActivity(),
                                    mContext.getString(R.string.str_copyied));
                        } else {
                            MessageBox.showError(mMainView.getActivity(), "ERR_007: ");
                        }
                    }
                });

    }

    /**
     * Returns true as soon as any listed participant is selected, and false for an empty list. It
     * needs mParticipantsView to be registered.
     */
    private boolean isParticipantSelected() {
        for (ChatParticipant p : mParticipantsView.getParticipants()) {
            if (p.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onParticipantSelected(OnParticipantSelectedEvent e) {
        // Toggles the flag on the participant at the tapped adapter position and redraws just that
        // row. clickCreateGroup later reads isSelected from the session's public group
        // participants.
        ChatParticipant p = mParticipantsView.getParticipant(e.getAdapterPosition());
        p.setSelected(!p.isSelected());
        mParticipantsView.updateItem(e.getAdapterPosition());
    }

    @Override
    public void onMessageRead(OnMessageReadEvent e) {
        // Marks one message as read for the current user in the current group. This needs
        // mCurrentChatGroup to be set.
        mFirebaseDb.markUnreadIsRead(mCurrentEventUuid,
                mCurrentChatGroup.getKey(), mSession.getUser().getUuid(), e.getMessageUuid());
    }

    @Override
    public void clickCreateGroup() {
        // Members are the selected participants of the public group plus the current user, whether
        // or not the user is selected. For example, selecting two others gives three UUIDs, while
        // selecting nobody leaves only the user.
        List<ChatParticipant> allParticipants = mSession.getChatGroupByKey("public").getParticipants();

        final List<ChatParticipant> targetParticipants = new ArrayList<>();
        for (ChatParticipant participant : allParticipants) {
            if (participant.isSelected() || participant.getUUIDKey().equals(mSession.getUser().getUuid())) {
                targetParticipants.add(participant);
            }
        }

        // Holds the members' UUID keys in the same order as targetParticipants, in the form
        // createChat takes.
        final String[] arrayPcp = new String[targetParticipants.size()];
        for (int i = 0; i < targetParticipants.size(); i++) {
            arrayPcp[i] = targetParticipants.get(i).getUUIDKey();
        }

        // A size above one means at least one other person besides the user. With only the user,
        // size is 1 and the empty-group error is shown instead of the name prompt.
        if (targetParticipants.size() > 1) {
            MessageBox.showYesNoWithEditText(mMainView.getActivity(),
                    mContext.getString(R.string.str_group_name),
                    mContext.getString(R.string.str_group_name_enter),
                    mContext.getString(R.string.str_ok),
                    mContext.getString(R.string.str_cancel),
                    new MessageBox.DialogWithTextListener() {
                        @Override
                        public void onOk(String inputText) {

                            // Progress stays up while createChat runs, and both of its callbacks
                            // hide it.
                            mMainView.showProgress(R.string.str_loading);
                            mFirebaseDb.createChat(mCurrentEventUuid, arrayPcp, inputText,
                                    new FirebaseDb.OnActionListener() {
                                        @Override
                                        public void onSuccess() {

                                            mMainView.hideProgress();
                                            // On success the app returns to the groups list, whose
                                            // setView fetches the groups again so the new group
                                            // can appear.
                                            mParticipantsView = null;
                                            mChatView = null;
                                            mGroupsView = null;
                                            mMainView.replaceFragmentWithCloseSlide(
                                                    ChatGroupsFragment.newInstance());

                                        }

                                        @Override
                                        public void onFail(Throwable err) {
                                            mMainView.hideProgress();
                                            Lgi.err(err.getMessage(), err);
                                            // Falls back to the generic error string when the
                                            // exception carries no message.
                                            MessageBox.showError(mMainView.getActivity(),
                                                    err.getMessage() != null ? err.getMessage()
                                                            : mContext.getString(R.string.str_error));
                                        }
                                    });

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            MessageBox.showSimpleOnlyOk(mMainView.getActivity(),
                    mContext.getString(R.string.str_error),
                    mContext.getString(R.string.str_error_empty_group), null);
        }
    }

    /**
     * Builds a local copy of a sent message: the sender's name and image come from the session
     * user and the time from Lgi.time(). The copy is appended to the group's messages, set as the
     * last message, and the group is redrawn.
     */
    private void addFastMessageInChat(String uuid, String senderUuid, String entered) {

        // A group is created when none exists, so a message sent before any group has loaded still
        // has somewhere to be shown.
        if (mCurrentChatGroup == null) {
            mCurrentChatGroup = new ChatGroup();
        }

        ChatMessage simulateMessage = new ChatMessage();
        FlockUser user = mSession.getUser();
        simulateMessage.setBody(entered);
        simulateMessage.setTime(Lgi.time());
        simulateMessage.setSenderId(senderUuid);
        simulateMessage.setSenderName(user.getName());
        simulateMessage.setMessageKey(uuid);
        simulateMessage.setSenderImage(user.getProfileImageURL());
        mCurrentChatGroup.getMessages().add(simulateMessage);
        mCurrentChatGroup.setLastMessage(simulateMessage);

        mChatView.setGroup(mCurrentChatGroup, mSession.getUser().getUuid());
    }

    private void updateAvatarsIfNeed() {

    }

}

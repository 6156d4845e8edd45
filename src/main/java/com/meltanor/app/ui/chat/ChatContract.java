/*
 * Declares the contract between one chat presenter and four views: the main activity, the group
 * list, a single open chat, and the participant list. Each view attaches through its own setView
 * overload. Clicks and list events come into the presenter through the click and on methods, and
 * the presenter drives the views back through their setters, progress calls and update calls.
 */
package com.meltanor.app.ui.chat;

import com.meltanor.app.base.BaseContract;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.chat.ChatParticipant;
import com.meltanor.app.ui.chat.fragments.parts.events.OnMessageReadEvent;
import com.meltanor.app.ui.chat.fragments.parts.events.OnOpenGroupEvent;
import com.meltanor.app.ui.chat.fragments.parts.events.OnParticipantSelectedEvent;
import com.meltanor.app.ui.chat.fragments.parts.events.OnVideoUrlClickEvent;

import java.util.List;

public interface ChatContract {

    interface Presenter extends BaseContract.BasePresenter {
        void onMessageRead(OnMessageReadEvent event);

        /**
         * This is the only overload that takes a key. ChatActivity calls it from init only when
         * its uuid extra is non-empty.
         */
        void setView(MainView view, String eventUuid);

        void setView(ChatView view);

        void setView(ParticipantsView view);

        void setView(GroupsView groupsView);

        void clickOpenGroup(OnOpenGroupEvent event);

        void clickCreateGroup();

        void clickSendMessage();

        void onChatGroupsUpdated();

        void clickShowParticipants();

        void onParticipantSelected(OnParticipantSelectedEvent event);

        void clickBackOnChat();

        void clickBackOnParticipants();

        void onLastOnBack();

        void onDestroyChatView();

        void onClickSharedVideo(OnVideoUrlClickEvent message);
    }

    interface MainView extends BaseContract.BaseMainView {
        void setTransparent();

        /**
         * ChatActivity returns null here when the extra is missing or empty.
         */
        String getEventUuid();
    }

    interface GroupsView extends BaseContract.BaseFragmentView {
        void setGroupsList(List<ChatGroup> items, String userUuid);

        void showProgress();

        void hideProgress();

        void setTitle(String title);
    }

    interface ChatView extends BaseContract.BaseFragmentView {
        void setGroup(ChatGroup item, String userUuid);

        String getEnteredMessage();

        void clearMessage();

        void updateMessages();

        void scrollToStart();

        void setTitle(String title);

        void showLoading();

        void hideLoading();
    }

    /**
     * Unlike the other views, ParticipantsView extends no base contract. Its items are read and
     * refreshed by int position.
     */
    interface ParticipantsView {
        ChatParticipant getParticipant(int pos);

        void updateItem(int pos);

        void updateItems();

        void setItems(List<ChatParticipant> items, String userUuid);

        List<ChatParticipant> getParticipants();
    }
}

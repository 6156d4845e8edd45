/*
 * Groups the event library screen's contracts around one Presenter. The activity's MainView and
 * five other views attach to it through overloaded setView methods, and it receives their clicks,
 * bus events and results. MainView reports the launch mode and lets the presenter run the default
 * back handling or switch the mode to create-event. The other views take display commands or
 * report simple state: lists of events or exports, time masks, owner labels, progress, a
 * locked-event layout and a checkbox.
 */
package com.meltanor.app.ui.event_lib;

import android.content.Intent;
import android.view.View;

import com.meltanor.app.base.BaseContract;
import com.meltanor.app.db.events.OnErrorWhenRemoveEvent;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.events.OnGetUserEventsEvent;
import com.meltanor.app.reminder.ReminderListener;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickLockEventLibItem;
import com.meltanor.app.ui.edit_event.fragments.parts.ExportClipItem;
import com.meltanor.app.ui.event_lib.fragments.parts.OnClickExport;
import com.meltanor.app.ui.event_lib.fragments.parts.OnUnreadEventLibClickEvent;

import java.util.List;

public interface EventLibContract {

    interface MainView extends BaseContract.BaseMainView {

        void performOnBackPressed();

        boolean isCreateEventType();

        boolean isBackToEventType();

        boolean isBackToCamType();

        boolean isNeedToOpenPurchaseInstantly();

        boolean isOpenCurrentEventSettings();

        boolean isNeedToOpenChat();

        String getChatEventUuid();

        void setTypeEventLib();
    }

    interface Presenter extends BaseContract.BasePresenter, ReminderListener {

        /**
         * Overloads are resolved by the argument's compile-time type, so a view that implements
         * more than one of these interfaces must be cast to pick one.
         */
        void setView(MainView view);

        void setView(EventLibView view);

        void setView(PurchaseView view);

        void setView(ExportsView view);

        void setView(SettingsEventLibView view);

        void setView(SettingsEventTimeView view);

        void onResumeEventView();

        void clickHomeOnEventTime();

        void initEventLib();

        void onGetEvents(OnGetUserEventsEvent event);

        void clickOpenEventFromEventLib(FlockEvent event);

        void clickOpenChat(OnUnreadEventLibClickEvent event);

        void onErrorWhenEventRemove(OnErrorWhenRemoveEvent event);

        /**
         * Re-declared from BasePresenter. EventLibActivity passes every onActivityResult here
         * after calling the superclass.
         */
        @Override
        void onMainViewResult(int requestCode, int resultCode, Intent data);

        void clickCreateEvent();

        void clickSubmitFeedback();

        void clickOpenEventLib();

        void clickLogout();

        void clickOpenSettings();

        void clickRemoveEventFromEventLib(FlockEvent event, int adapterPosition);

        void clickBackOnPurchase();

        void clickPurchase();

        void clickRestorePurchase();

        void onClickExports();

        void onBackOnExports();

        void onClickExportsItem(OnClickExport event);

        void onResetDemo();

        void onGetEventsOnExportView(OnGetUserEventsEvent event);

        void clickSetStartTimeEvent();

        void clickSetEndTimeEvent();

        void clickOnBackEventTime();

        void clickOpenEventSettingsFromEventLib(FlockEvent event, int adapterPosition);

        void setCellularStatus(boolean isEnabled);

        void onClickTermsOfService();

        void onClickPrivacyPolicy();

        void clickDoNotShowCheckboxOnEventLib();

        void clickLockOnEventLibRcItem(EventClickLockEventLibItem event);

        void clickToSpaceOfEventLocked();

        void clickRemoveAdsOnSettings();

        void clickAcceptOnEventLibLocked();

        void clickDeclineOnEventLibLocked();

        void onBack();

        /**
         * Only ExportsView has a matching detach method in this contract; the other views are set
         * here but never unset.
         */
        void detachView(ExportsView view);

        void onUserUpdated();
    }

    interface EventLibView extends BaseContract.BaseFragmentView {

        /**
         * Two overloads: one replaces the list along with the user's UUID and an animation flag,
         * the other pairs a new list with a single adapter position.
         */
        void setItems(List<FlockEvent> dataList, String userUuid, boolean replayAnimation);

        void setItems(List<FlockEvent> newDataList, int adapterPosition);

        void removeItem(FlockEvent eventForRemove);

        void restoreItemAfterSwipe(int position);

        View getFirstEventSettingsView();

        View getEventLibView();

        void showTips(View firstEventSettingsView);

        List<FlockEvent> getCurrentList();

        void setCreateEventLabel();

        void showProgressLoadingEvents();

        void hideProgress();

        void updateItems();

        void showBottomProgress();

        void updateItems(List<FlockEvent> newDataList, List<FlockEvent> changedItems);

        void updateItem(int adapterPosition);

        void setBackToEventLabel();

        void goBack();

        void showEventIsLockedLayout();

        void hideEventIsLockedLayout(AnimationListener listener);

        void updateNewClipsCounters(List<FlockEvent> currentDataList, List<FlockEvent> newDataList);

        void setCheckBoxChecked(boolean isChecked);

        boolean isDoNotShowChecked();
    }

    /**
     * Unlike the other views, this one and SettingsEventTimeView do not extend
     * BaseContract.BaseFragmentView, so they carry only the methods listed.
     */
    interface SettingsEventLibView {

        void setMobileDataStatus(boolean isOn, String btnText, String info);
    }

    interface PurchaseView extends BaseContract.BaseFragmentView {

        void showAlreadyPurchased();

        void showPurchaseButtons();
    }

    interface SettingsEventTimeView {

        void hideStartTimeMask();

        void hideEndTimeMask();

        void showStartTimeMask();

        void showEndTimeMask();

        String getEventUuid();

        int getAdapterPosition();

        void setTitle(String eventName);

        void showOwnerLabel();

        void setOwnerName(String ownerName);

        void hideOwnerLabel();
    }

    interface ExportsView extends BaseContract.BaseFragmentView {

        void setItems(List<ExportClipItem> exportClipItemList);
    }

    /**
     * Single callback type, accepted here only by hideEventIsLockedLayout.
     */
    interface AnimationListener {

        void onAnimationFinish();
    }
}

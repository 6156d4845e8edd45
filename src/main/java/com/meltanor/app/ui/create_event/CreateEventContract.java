/*
 * Defines the contract for the create-event flow: a MainView for the hosting activity, three
 * fragment views for choose-format, create-event and event-main screens, and one Presenter shared
 * by all four. User actions reach the presenter as click and back methods, and the presenter
 * drives each screen through its view's methods. The presenter also extends ReminderListener.
 * AnimationListener is a single end-of-animation callback.
 */
package com.meltanor.app.ui.create_event;

import android.content.Intent;

import com.meltanor.app.base.BaseContract;
import com.meltanor.app.reminder.ReminderListener;

public interface CreateEventContract {

    interface MainView extends BaseContract.BaseMainView {

        boolean isFromReminder();

        String getEventUuid();

        String getEventTitle();

        /**
         * True only when a non-null, non-empty chat event uuid was put into the starting Intent.
         */
        boolean isNeedToOpenEventLibAndChat();

        String getChatEventUuid();

        void setResultCode(int code);

        void performOnBack();

        /**
         * Returns true when the camera or the microphone permission is still missing, not when
         * access is granted.
         */
        boolean checkCameraPermission();

        void makeRequestCameraPermission();
    }

    interface Presenter extends BaseContract.BasePresenter, ReminderListener {

        /**
         * This setView and the overloads for ChooseFormatView, CreateEventView and EventMainView
         * are picked by the argument's static type, so a view implementing several of these
         * interfaces needs a cast to avoid an ambiguous call.
         */
        void setView(MainView view);

        /**
         * Marked as an override, so the method is also declared by a parent interface; the
         * activity passes every onActivityResult call here.
         */
        @Override
        void onMainViewResult(int requestCode, int resultCode, Intent data);

        // to Fragment
        void onBackChooseYourFormat();
        void onBackCreateEvent();
        void onBackEventName();
        void onBackEventMain();
        void clickHomeOnEventName(); // CreateEvent
        void onConfirmLogout();
        void clickToLogoutCreateEvent();
        void clickCurrentEventSettings(); // CreateEvent
        void clickCreateEventOnEventName(); // CreateEvent
        void clickWidescreen(); // ChooseYourFormat
        void clickSquare(); // ChooseYourFormat
        void clickHomeOnCreateEvent();
        void clickVertical(); // ChooseYourFormat
        void clickHomeChooseView(); // ChooseYourFormat
        void clickHomeEventMain(); // EventMain

        void clickViewPreviousOnCreateEvent(); // Create Event
        void clickNextAfterInviteCode(); // Create Event
        void onClickSkipInvite(); // Create Event
        void clickSetEventName(); // EventName
        void clickLockOnEventName(); // EventName
        void clickToolbarBackOnFinalPost(); // Final Post
        void setView(ChooseFormatView view);
        void setView(CreateEventView view);
        void setView(EventMainView view);
        void clickInviteFriendsOnChooseView();
        void clickInviteFriendsOnEventMain();
        void clickStartEventOnEventMain();
        void onFinishShowCaseCreateEvent(); // Create Event

        void clickInviteCodeContainer();
        void showEventLib();
        void requestStatusBarColor(int colorRes);
    }


    interface ChooseFormatView extends BaseContract.BaseFragmentView {

        void setSquare();

        void setWidescreen();

        void setVertical();

        void showTips();

        void goBack();
    }

    interface CreateEventView extends BaseContract.BaseFragmentView {

        String getEventName();

        String getInviteCode();

        boolean isEventLock();

        void showEventNameField();

        void showTips();

        void goBack();

        void showInviteField();

        void showLogoutDialog(String message);

        void setEventUnlock();

        void setEventLock();
    }

    interface EventMainView extends BaseContract.BaseFragmentView {

        void showPopupFriendsInvited();

        void hidePopupFriendsInvited();

        void inviteMore();

        void startEvent();

        void goBack();
    }

    /**
     * Has no implementation here; its one method marks the end of an animation.
     */
    interface AnimationListener {

        void onAnimationFinish();
    }
}

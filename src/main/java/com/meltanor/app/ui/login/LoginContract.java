package com.meltanor.app.ui.login;

import android.content.Intent;

import com.meltanor.app.base.BaseContract;

import java.io.File;

/**
 * MVP contract for the login flow: LoginActivity is the main view, each login fragment attaches
 * its own view through a setView overload, and one presenter serves them all.
 */
public interface LoginContract {

    /**
     * Implemented by LoginActivity. The launch values come from the intent built by
     * LoginActivity's newIntent factories, or from the extras of a push launch.
     */
    interface MainView extends BaseContract.BaseMainView {

        Intent getIntent();

        boolean isFromReminder();

        boolean isFromDownloadCompletion();

        boolean isHaveMoreClipsDownloadCompletion();

        String getEventUuid();

        String getEventTitle();
    }

    /**
     * setView(MainView) starts the startup sequence, so the activity must be ready for dialogs
     * and fragment transactions when it calls it.
     */
    interface Presenter extends BaseContract.BasePresenter {

        void setView(MainView view);

        void setView(FirstView view);

        void setView(GetStartedView view);

        void setView(SignUpView view);

        void setView(SignUpPt2View view);

        void setView(LetsFlyView view);

        void setView(SmsView view);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onResumeMainView();

        void onPauseMainView();

        void checkAuth();

        // First
        void onClickNextOnFirst();

        // GetStarted
        void clickLogoOnGetStarted();
        void onClickPastGetStarted();
        void clickGetStarted();

        // SignUp
        void clickSignUp();
        void clickFlockLogin();
        void clickBackOnSignUp();
        void clickLoginFacebook();
        void clickLoginTwitter();
        void clickDeclineTerms();
        void clickAcceptTerms();
        void retryTermsOfUse();

        // SignUpPt2
        void clickShowCountryList();
        void clickBackOnSignUpPt2();
        void clickRegisterOnSignUpPt2();
        void clickMobileOnSignUpPt2();
        void clickEmailOnSignUpPt2();
        void clickUserNameOnSignUpPt2();
        void clickPassOnSignUpPt2();
        void clickSetProfilePic();
        void onContinueRegistration();

        // Sms
        void onClickBackOnSms();
        void clickVerifyContainerOnSmsView();
        void clickVerifyOnSmsView();
        void clickResendOnSmsView();

        // LetsFly
        void clickBackOnLetsFly();
        void clickEmailOrMobileOnLetsFly();
        void clickPasswordOnLetsFly();
        void checkEmailOrPhone();
        void clickLetsFly();
        void clickPasswordReminder();
    }

    interface FirstView extends BaseContract.BaseFragmentView {

        void showStagingLabel();

        void hideStagingLabel();
    }

    interface GetStartedView extends BaseContract.BaseFragmentView {

        void showTips();
    }

    /**
     * Sign-up choice screen with the terms of use that must be accepted before any sign-in.
     */
    interface SignUpView extends BaseContract.BaseFragmentView {

        void showTips();

        void showTerms();

        void hideTerms();

        void showProgressTerms();

        void hideProgressTerms();

        void setTermsText(String terms);

        void showTermsInetError();

        void goBack();
    }

    interface SignUpPt2View extends BaseContract.BaseFragmentView {

        void showBottomProgressBar();

        void hideBottomProgressBar();

        void showTips();

        void showDialogOk(String title, String message);

        String getPhoneNumber();

        String getUserName();

        String getEmail();

        String getPassword();

        void goBack();

        void showMobile();

        void showUserName();

        void showEmail();

        void showPassword();

        void showErrorUserName(String errorStr);

        void hideErrorUserName();

        void showErrorMobile(String errorStr);

        void hideErrorMobile();

        void showErrorEmail(String errorStr);

        void hideErrorEmail();

        void showErrorPassword(String errorStr);

        void hideErrorPassword();

        void setProfilePhoto(File file);

        void setCountryCode(String countryCode);

        String getCountryCode();
    }

    interface SmsView extends BaseContract.BaseFragmentView {

        String getSmsCode();

        void showDialogOk(String title, String message);

        void updateTimer(String text);

        void goBack();

        void showVerifyContainer();
    }

    /**
     * Sign-in form. The email style shows the password row; the phone style hides it and signs in
     * by SMS.
     */
    interface LetsFlyView extends BaseContract.BaseFragmentView {

        void showBottomProgressBar();

        void hideBottomProgressBar();

        void goBack();

        void showEmailOrMobile();

        void showPassword();

        void showDialogOk(String title, String message);

        String getEmailOrPhone();

        String getPassword();

        void changeFormToPhoneStyle();

        void changeFormToEmailStyle();

        boolean isEmailForm();
    }
}

/*
 * Drives the login activity and its fragments, covering terms acceptance, sign-up with SMS
 * verification, and login by email and password, phone, Facebook or Twitter. setView(MainView)
 * must come first, because almost every method uses the main view. It starts a startup chain:
 * connectivity check, first-run dialogs, invite-code lookup from a dynamic link, reading push or
 * reminder extras, then an auth check. Every login path ends in checkAuth or checkAuthLight. For a
 * signed-in user these set up the session, optionally update the profile photo and name, store the
 * messaging token, then open the next activity and finish this one. Shared state includes the
 * terms flag with its deferred click, the SMS countdown saved across pause and resume, and the
 * Facebook and Twitter flags that pick the profile source.
 */
package com.meltanor.app.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.meltanor.app.R;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.common.KtUtilsKt;
import com.meltanor.app.common.ParsedPath;
import com.meltanor.app.common.StaticPrefs;
import com.meltanor.app.db.DbContract;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FirebaseDb.OnActionListener;
import com.meltanor.app.firebase.FirebaseDb.OnUploadUserPhotoListener;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.media.EditViewDataContainer;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.edit_event.EditEventActivity;
import com.meltanor.app.ui.login.LoginContract.FirstView;
import com.meltanor.app.ui.login.LoginContract.GetStartedView;
import com.meltanor.app.ui.login.LoginContract.LetsFlyView;
import com.meltanor.app.ui.login.LoginContract.MainView;
import com.meltanor.app.ui.login.LoginContract.SignUpPt2View;
import com.meltanor.app.ui.login.LoginContract.SignUpView;
import com.meltanor.app.ui.login.LoginContract.SmsView;
import com.meltanor.app.ui.login.fragments.GetStartedFragment;
import com.meltanor.app.ui.login.fragments.LetsFlyFragment;
import com.meltanor.app.ui.login.fragments.SignUpFragment;
import com.meltanor.app.ui.login.fragments.SignUpPt2Fragment;
import com.meltanor.app.ui.login.fragments.SmsFragment;
import com.meltanor.app.ui_features.MessageBox;
import com.meltanor.app.utils.HttpUtils;
import com.meltanor.app.utils.PermissionUtils;
import com.meltanor.app.utils.RxUtils;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import torin_dev.com.clearcountrycodepicker.Country;

public class LoginPresenterImpl implements LoginContract.Presenter {
    /**
     * Absolute path of the jpg, jpeg or png chosen in the image picker; null until one is picked.
     * checkAuth passes it to nextToInitUser, which resizes and uploads it as the profile photo.
     */
    private String mUserPhotoPath;
    /**
     * The image picker opens only after every one of these permissions is granted; index i here
     * matches index i in mGrantResults.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * One flag per PERMISSIONS entry, overwritten by index on each permission result and then
     * checked as a whole before the picker opens.
     */
    private boolean[] mGrantResults = new boolean[PERMISSIONS.length];
    /**
     * Click to replay once the terms are accepted. Each gated click stores itself here, so the
     * last gated click wins and runs again from clickAcceptTerms.
     */
    private OnAcceptTermsListener mOnAcceptTermsListener;
    /**
     * Held only in this presenter's memory. Once true, no gated click shows the terms again until
     * a new presenter is built.
     */
    private boolean mIsTermsAccepted = false;
    private LoginContract.SignUpView mSignUpView;
    LoginContract.SignUpPt2View mSignUpPt2View;
    private LoginContract.GetStartedView mGetStartedView;
    private LoginContract.SmsView mSmsView;
    private LoginContract.LetsFlyView mLetsFlyView;
    FlockSession mSession;
    FirebaseAuth mAuth;
    private DbContract mDatabase;
    private static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    /**
     * Default phone verification callbacks, built in init and aimed at the LetsFly view. sendSms
     * uses them whenever its caller passes null, as the login and resend paths do.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mPhoneAuthCallback;
    /**
     * Set in onCodeSent; clickVerifyOnSmsView pairs it with the typed code to build the
     * credential, so verifying before any code was sent has no id to use.
     */
    private String mPhoneVerificationId;
    private PhoneAuthProvider.ForceResendingToken mPhoneResendToken;
    private FlockPreferences mPrefs;
    /**
     * Handle of the running resend countdown. A null or disposed handle means no countdown runs,
     * and only then does startCountdown start a new one.
     */
    private Disposable mDisposableVerification;
    /**
     * Seconds left before a resend is allowed, updated on each countdown tick and saved to prefs
     * on pause; resend works only when it is zero or below.
     */
    private int mTimeToResend;
    /**
     * Last number passed to sendSms, reused by clickResendOnSmsView.
     */
    private String mSavedPhone;
    private int mCounter;
    private TwitterAuthClient mTwitterAuthClient;
    /**
     * Set once the sign-up form passes validation. It makes phone sign-in also set the name, email
     * and password, and makes email login take the full checkAuth path that uploads the photo.
     */
    private boolean mIsUsedRegistrationForm = false;
    /**
     * Set in checkIfFromPush when the launch extras carry one of the two handled push events;
     * mBundleFromPush then holds those extras for the screen that opens next.
     */
    private boolean mIsFromPush = false;
    Bundle mBundleFromPush = null;
    /**
     * Reminder launch data, copied from the main view in checkIfFromPush and passed to the
     * reminder intent in continueGetFirebaseInstanceId.
     */
    private boolean mIsFromReminder = false;
    private String mReminderEventTitle;
    private String mReminderEventUuid;

    /**
     * Download-completion launch data; when this flag is set, startup ends in
     * continueFromPushFinishEdit with the stored event uuid.
     */
    private boolean mIsFromDownloadCompletion = false;
    private boolean mIsHaveMoreClipsDownloadCompletion = false;
    private String mEventTitleDownloadCompletion;
    private String mEventUuidDownloadCompletion;
    MainView mMainView;
    final Context mContext;
    FirebaseDb mFirebaseDb;
    private MediaUtilsContract mMediaUtils;
    private StorageController storageController;

    /**
     * Preference keys for the seconds left on the resend countdown and the clock time they were
     * saved, so initTimerIfNeed can resume the countdown after a pause.
     */
    private static final String ARG_TIME_TO_RESEND = "com.meltanor.app.ui.login.LoginPresenterImpl.ARG_TIME_TO_RESEND";
    private static final String ARG_TIME_IN_MILLIS = "com.meltanor.app.ui.login.LoginPresenterImpl.ARG_TIME_IN_MILLIS";

    /**
     * Only stores the dependencies; no work starts until setView(MainView) is called.
     */
    public LoginPresenterImpl(DbContract db, FirebaseDb firebaseDb, StorageController storageController, FlockPreferences prefs, FlockSession session, MediaUtilsContract mediaUtils, Context context) {
        mSession = session;
        mDatabase = db;
        mPrefs = prefs;
        mContext = context;
        mFirebaseDb = firebaseDb;
        mMediaUtils = mediaUtils;
        this.storageController = storageController;
    }

    @Override
    public void setView(MainView view) {
        mMainView = view;

        Lgi.err("initial loading");
        preInit();
    }

    /**
     * Runs init only when the screen is on and the device is online. Otherwise it shows an
     * internet-problem dialog whose confirm button calls preInit again, so the check repeats until
     * both hold; cancel leaves init unrun.
     */
    private void preInit() {

        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Defaults to true when no PowerManager is returned, so the check then depends on
        // connectivity alone.
        boolean isScreenOn = true;
        if (pm != null) {
            isScreenOn = pm.isScreenOn();
        }

        if(isScreenOn && LgiUtils.isOnline(mContext)) {
            init();
        }else{
            MessageBox.showInternetProblem(mMainView.getActivity(), new MessageBox.DialogListener() {
                @Override
                public void onConfirm() {
                    preInit();
                }

                @Override
                public void onCancel() {
                }

            });
        }
    }

    @Override
    public void setView(FirstView view) {
        // This view is not stored; it only has its staging label hidden.
        view.hideStagingLabel();
    }

    @Override
    public void setView(GetStartedView view) {
        mGetStartedView = view;
    }

    @Override
    public void setView(SignUpView view) {
        // Terms loading starts as soon as the view attaches, so the text is ready by the time a
        // gated click shows it.
        mSignUpView = view;
        loadTerms();
        if (StaticPrefs.getInstance().isNeedToShowTips(mContext, StaticPrefs.ScreenType.SignUp)) {
            if (mSignUpView != null && mSignUpView.isViewAttached()) {
                // The tips flag is cleared just before the tips appear, and only when the view is
                // attached, so they show once and are not used up while no view can show them.
                StaticPrefs.getInstance().setNeedShowTips(mContext, StaticPrefs.ScreenType.SignUp, false);
                mSignUpView.showTips();
            }
        }
    }

    @Override
    public void onClickNextOnFirst() {
        mMainView.replaceFragment(GetStartedFragment.newInstance());
    }

    @Override
    public void setView(SignUpPt2View view) {
        mSignUpPt2View = view;
        // Starts the form with "+44"; clickShowCountryList can replace it with the chosen
        // country's code.
        mSignUpPt2View.setCountryCode("+44");
        if (StaticPrefs.getInstance().isNeedToShowTips(mContext, StaticPrefs.ScreenType.SignUp2)) {
            if (mSignUpPt2View != null && mSignUpPt2View.isViewAttached()) {
                StaticPrefs.getInstance().setNeedShowTips(mContext, StaticPrefs.ScreenType.SignUp2, false);
                mSignUpPt2View.showTips();
            }
        }
    }

    @Override
    public void setView(LetsFlyView view) {
        mLetsFlyView = view;
    }

    @Override
    public void setView(SmsView view) {
        mSmsView = view;
    }

    @Override
    public void clickShowCountryList() {
        // Created on the calling thread, so the delayed block runs on that thread's looper.
        Handler handler = new Handler();
        MessageBox.showCountryList(mMainView.getActivity(), new MessageBox.CountryListener() {
            @Override
            public void onCountrySelected(Country selected) {
                // Builds the code shown in the form from the selected country, for example phone
                // code 44 gives "+44". It is later joined to the typed number for validation and
                // sending.
                String phone = "+"+selected.getPhoneCode();
                mSignUpPt2View.setCountryCode(phone);

                // Clears the mobile error and shows the mobile field 125 ms after the selection
                // rather than inside the callback.
                handler.postDelayed(() -> {
                    mSignUpPt2View.hideErrorMobile();
                    mSignUpPt2View.showMobile();
                }, 125);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void clickLogoOnGetStarted() {
    }

    @Override
    public void onClickPastGetStarted() {
        if (mGetStartedView != null && mGetStartedView.isViewAttached()){
            mGetStartedView.showTips();
        }
    }

    @Override
    public void clickSignUp() {
        // Gate used by all four sign-in clicks. Without accepted terms it stores this method as
        // the deferred click and shows the terms. clickAcceptTerms then sets the flag and calls it
        // again, and the second call takes the else branch.
        if(!mIsTermsAccepted){
            mOnAcceptTermsListener = this::clickSignUp;
            mSignUpView.showTerms();
        }else {
            mMainView.addFragmentWithAnim(SignUpPt2Fragment.newInstance(), SignUpPt2Fragment.getFragmentTag());
        }
    }

    @Override
    public void clickFlockLogin() {
        if(!mIsTermsAccepted){
            mOnAcceptTermsListener = this::clickFlockLogin;
            mSignUpView.showTerms();
        }else{
            mMainView.addFragmentWithAnim(LetsFlyFragment.newInstance(), LetsFlyFragment.getFragmentTag());
        }
    }

    @Override
    public void clickBackOnSignUp() {
        mSignUpView.goBack();
    }

    @Override
    public void clickBackOnSignUpPt2() {
        mSignUpPt2View.goBack();
    }

    @Override
    public void onClickBackOnSms() {
        mSmsView.goBack();
    }

    @Override
    public void clickBackOnLetsFly() {
        mLetsFlyView.goBack();
    }

    @Override
    public void clickGetStarted() {
        mMainView.addFragmentWithAnim(SignUpFragment.newInstance(), SignUpFragment.getFragmentTag());
    }

    @Override
    public void clickDeclineTerms() {
        mSignUpView.hideTerms();
        // Hides the terms but leaves the deferred click stored. The analytics event is sent only
        // the first time, guarded by a flag in StaticPrefs.
        if (!StaticPrefs.getInstance().isSendDeclineTermsEvent(mContext)) {
            Lgi.p("Event: declineTheTerms");
            FlockApp.getApp(mContext).getMixpanelAPI().track("declineTheTerms");
            StaticPrefs.getInstance().setDeclineTermsEventIsSend(mContext);
        }
    }

    @Override
    public void clickAcceptTerms() {
        mSignUpView.hideTerms();
        // The flag must be set before the deferred click runs, otherwise that click would hit the
        // gate again and reopen the terms.
        mIsTermsAccepted = true;
        if(mOnAcceptTermsListener != null)
            mOnAcceptTermsListener.onAccepted();
    }

    @Override
    public void clickRegisterOnSignUpPt2() {
        // Clears all four error labels first, so after validation only the fields that still fail
        // show an error.
        mSignUpPt2View.hideErrorUserName();
        mSignUpPt2View.hideErrorMobile();
        mSignUpPt2View.hideErrorEmail();
        mSignUpPt2View.hideErrorPassword();
        if(validateDataOffline()) {
            mIsUsedRegistrationForm = true;
            if (mSignUpPt2View != null && mSignUpPt2View.isViewAttached()) {
                mSignUpPt2View.showBottomProgressBar();
            }
            // Sends to country code plus number, for example "+44" joined to the digits. These
            // callbacks drive the SignUpPt2 progress bar. On automatic verification sign-in starts
            // at once with no SMS screen. onCodeSent instead saves the id and resend token and
            // opens the SMS screen.
            sendSms(mSignUpPt2View.getCountryCode() + mSignUpPt2View.getPhoneNumber(), new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    if (mSignUpPt2View != null && mSignUpPt2View.isViewAttached()) {
                        mSignUpPt2View.hideBottomProgressBar();
                    }
                    Lgi.p("onVerificationCompleted:" + credential);
                    mMainView.showProgress(mContext.getString(R.string.str_verifying));
                    signInWithPhoneAuthCredential(credential);
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    if (mSignUpPt2View != null && mSignUpPt2View.isViewAttached()) {
                        mSignUpPt2View.hideBottomProgressBar();
                    }
                    Lgi.err("onVerificationFailed", e);
                    mMainView.hideProgress();
                    mMainView.showDialogOk(mContext.getString(R.string.str_verification_failed), e.getMessage());
                }

                @Override
                public void onCodeSent(String verificationId,
                                       PhoneAuthProvider.ForceResendingToken token) {
                    Lgi.p("onCodeSent:" + verificationId);
                    if (mSignUpPt2View != null && mSignUpPt2View.isViewAttached()) {
                        mSignUpPt2View.hideBottomProgressBar();
                    }
                    mPhoneVerificationId = verificationId;
                    mPhoneResendToken = token;
                    mMainView.addFragmentWithAnim(SmsFragment.newInstance(), SmsFragment.getFragmentTag());
                    mMainView.hideProgress();
                }
            });
        }else{
            // Shown when any field fails; each failing field already has its own error label from
            // validateDataOffline.
            mMainView.showDialogOk(mContext.getString(R.string.str_valid_failed), mContext.getString(R.string.str_valid_failed_text));
        }
    }

    @Override
    public void clickLoginFacebook() {
        if(!mIsTermsAccepted){
            mOnAcceptTermsListener = this::clickLoginFacebook;
            mSignUpView.showTerms();
        }else {
            mMainView.showProgress(mContext.getString(R.string.str_loading));
            // The result reaches this presenter through onMainViewResult, which feeds the callback
            // manager and so the callback registered in initFirebaseFacebookLogin; that callback
            // hides this progress on cancel or error.
            LoginManager.getInstance().logInWithReadPermissions(mMainView.getActivity(), Arrays.asList("email", "public_profile"));
        }
    }

    @Override
    public void clickLoginTwitter() {
        if(!mIsTermsAccepted){
            mOnAcceptTermsListener = this::clickLoginTwitter;
            mSignUpView.showTerms();
        }else {
            // The client exists only after initTwitter, which checkAuth and checkAuthLight call
            // when nobody is signed in; with no client the click does nothing.
            if (mTwitterAuthClient != null) {
                mMainView.showProgress(mContext.getString(R.string.str_loading));
                mTwitterAuthClient.authorize(mMainView.getActivity(), new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        handleTwitterSession(result.data);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Lgi.err(exception.getMessage(), exception);
                        // Progress is hidden only while the SignUp view is still attached.
                        if (mSignUpView.isViewAttached())
                            mMainView.hideProgress();
                    }
                });
            }
        }
    }

    @Override
    public void clickVerifyContainerOnSmsView() {
        mSmsView.showVerifyContainer();
    }

    @Override
    public void clickEmailOrMobileOnLetsFly() {
        mLetsFlyView.showEmailOrMobile();
    }

    @Override
    public void clickPasswordOnLetsFly() {
        String emailOrPhone = mLetsFlyView.getEmailOrPhone();
        // The phone check runs only when the text is not an email. Anything that is not a valid
        // phone, including plain invalid text, gets the email form with the password field shown.
        // A compact international number such as "+44" followed by digits gets the phone form,
        // with no password field.
        boolean isEmail = isValidEmail(emailOrPhone);
        boolean isPhone = false;
        if(!isEmail){
            isPhone = isValidPhone(emailOrPhone);
        }
        if (isEmail || (!isEmail && !isPhone)) {
            mLetsFlyView.changeFormToEmailStyle();
            mLetsFlyView.showPassword();
        }else{
            mLetsFlyView.changeFormToPhoneStyle();
        }
    }

    @Override
    public void checkEmailOrPhone() {
        String emailOrPhone = mLetsFlyView.getEmailOrPhone();
        boolean isEmail = isValidEmail(emailOrPhone);
        boolean isPhone = isValidPhone(emailOrPhone);
        // The condition reduces to "not a valid phone", so the phone style is chosen exactly when
        // isValidPhone accepts the text.
        if (isEmail && !isPhone || (!isEmail && !isPhone)) {
            mLetsFlyView.changeFormToEmailStyle();
        }else{
            mLetsFlyView.changeFormToPhoneStyle();
        }
    }

    @Override
    public void clickLetsFly() {
        String emailOrPhone = mLetsFlyView.getEmailOrPhone();
        String password = mLetsFlyView.getPassword();
        boolean isEmail = isValidEmail(emailOrPhone);
        // Phone is tested only when the text is not an email, so the two flags are never both
        // true.
        boolean isPhone = !isEmail && isValidPhone(emailOrPhone);

        // Because && binds tighter than ||, the dialog shows when the email form has a password
        // under 6 characters, or when the text is neither an email nor a phone.
        if(!isValidPassword(password) && mLetsFlyView.isEmailForm() || (!isEmail && !isPhone)){
            mMainView.showDialogOk(mContext.getString(R.string.str_valid_failed), mContext.getString(R.string.str_login_fail_validation_text));
        }else {
            // The form style must agree with the input. Email form with an email signs in by
            // password, and phone form with a phone sends an SMS through the default callbacks. A
            // mismatch, such as phone input while the email form is shown, does nothing.
            if (mLetsFlyView.isEmailForm() && isEmail) {
                loginWithEmailAndPass(emailOrPhone, password);
            }else if(!mLetsFlyView.isEmailForm() && isPhone) {
                sendSms(emailOrPhone, null);
            }
        }
    }

    @Override
    public void onContinueRegistration() {
        mMainView.addFragmentWithAnim(SmsFragment.newInstance(), SmsFragment.getFragmentTag());
    }

    @Override
    public void clickMobileOnSignUpPt2() {
        mSignUpPt2View.hideErrorMobile();
        mSignUpPt2View.showMobile();
    }

    @Override
    public void clickEmailOnSignUpPt2() {
        mSignUpPt2View.hideErrorEmail();
        mSignUpPt2View.showEmail();
    }

    @Override
    public void clickUserNameOnSignUpPt2() {
        mSignUpPt2View.hideErrorUserName();
        mSignUpPt2View.showUserName();
    }

    @Override
    public void clickPassOnSignUpPt2() {
        mSignUpPt2View.hideErrorPassword();
        mSignUpPt2View.showPassword();
    }

    @Override
    public void clickVerifyOnSmsView() {
        String code = mSmsView.getSmsCode();
        // A null or empty code is ignored. Otherwise the credential uses the verification id saved
        // by the latest onCodeSent.
        if(code != null && code.length() > 0){
            mMainView.showProgress(mContext.getString(R.string.str_verifying));
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mPhoneVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        }
    }

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {

        // Picker results are handled here; all other results go to the Facebook and Twitter
        // handlers, each only if it has been created.
        if (ImagePicker.shouldHandle(requestCode,resultCode,data)){
            ArrayList<Image> images = (ArrayList<Image>) ImagePicker.getImages(data);
            if (images != null && images.size() > 0){
                // Only the first picked image counts. It is kept only when parsePath reports one
                // of the three image extensions, and shown only if the file exists.
                Image image = images.get(0);
                ParsedPath p = KtUtilsKt.parsePath(image.getPath());
                if (p.getExt().equals("jpg") || p.getExt().equals("jpeg") || p.getExt().equals("png")){
                    mUserPhotoPath = image.getPath();
                    File photoFile = new File(mUserPhotoPath);
                    if (photoFile.exists()){
                        mSignUpPt2View.setProfilePhoto(photoFile);
                    }
                }
            }
        } else {
            if (mFacebookCallbackManager != null)
                mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);

            if (mTwitterAuthClient != null)
                mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void clickSetProfilePic() {
        // The request code 1132 is what onRequestPermissionsResult checks to recognise this
        // request.
        if (!PermissionUtils.hasPermissions(mMainView.getActivity(), PERMISSIONS)){
            ActivityCompat.requestPermissions(mMainView.getActivity(), PERMISSIONS, 1132);
        }else{
            tryToGetImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1132){
            // Copies each result into mGrantResults by position, then opens the picker only if
            // every stored flag is true. Any denial ends the flow silently.
            for (int i = 0 ; i < grantResults.length; i++){
                mGrantResults[i] = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            boolean allGranted = true;
            for (boolean b : mGrantResults) {
                if(!b) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted){
                tryToGetImage();
            }
        }
    }

    private void tryToGetImage() {
        // Opens a single-image picker with the camera allowed and videos excluded. Camera shots
        // are saved under the external storage root, and the result returns through
        // onMainViewResult.
        ImagePicker.create(mMainView.getActivity())
                .language("in")
                .theme(R.style.ImagePickerTheme)
                .returnMode(ReturnMode.NONE)
                .folderMode(false)
                .includeVideo(false)
                .toolbarArrowColor(mContext.getResources().getColor(R.color.colorFlockBlue))
                .toolbarFolderTitle("Folder")
                .toolbarImageTitle("Tap to select")
                .toolbarDoneButtonText("DONE")
                .single()
                .showCamera(true)
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath()).start();
    }

    @Override
    public void onResumeMainView() {
        // Resumes the resend countdown that onPauseMainView saved, if time is still left.
        initTimerIfNeed();
    }

    @Override
    public void onPauseMainView() {
        // Stops the countdown and saves the seconds left with the current time. For example, 40
        // seconds saved and a resume 15 seconds later continues from 25.
        stopResendSmsTimer();
        mPrefs.putInt(mContext, ARG_TIME_TO_RESEND, mTimeToResend);
        mPrefs.putLong(mContext, ARG_TIME_IN_MILLIS, Lgi.time());
    }

    @Override
    public void onMainViewDestroy() {
    }

    @Override
    public void clickResendOnSmsView() {
        // Resend is allowed only after the countdown reaches zero and a number was sent before. It
        // always uses the default callbacks, even when the first send came from the sign-up form.
        if(mTimeToResend <= 0 && mSavedPhone != null && mSavedPhone.length() > 0){
            sendSms(mSavedPhone, null);
        }
    }

    @Override
    public void retryTermsOfUse() {
        loadTerms();
    }

    @Override
    public void clickPasswordReminder() {
        String emailOrPhone = mLetsFlyView.getEmailOrPhone();
        boolean isEmail = isValidEmail(emailOrPhone);
        boolean isPhone = isValidPhone(emailOrPhone);
        // Reset mail goes only to text that is a valid email and not a valid phone. Progress is
        // hidden when the request completes, whether it succeeded or not, and no result message is
        // shown.
        if((!isEmail && !isPhone) || isPhone){
            mMainView.showDialogOk(mContext.getString(R.string.str_valid_failed), mContext.getString(R.string.str_login_fail_validation_text));
        }else {
            mMainView.showDialogOkCancel(mContext.getString(R.string.str_pass_reminder), new BaseContract.DialogListener() {
                @Override
                public void onOk() {
                    mMainView.showProgress(mContext.getString(R.string.str_loading));
                    mAuth.sendPasswordResetEmail(emailOrPhone)
                            .addOnCompleteListener(task -> mMainView.hideProgress());
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Second startup step after the photo-access dialog. The first time, OK stores "all networks"
     * and cancel stores "wifi only", and both mark the dialog as shown. Every branch then
     * continues to the invite-code check.
     */
    private void showConnectionTypeDialog() {
        if (!mPrefs.isConnectionTypeIsShowed()){
            mMainView.showDialogOkCancelType2(mContext.getString(R.string.str_dialog_connection_type_title),
                    mContext.getString(R.string.str_dialog_connection_type_cellular),
                    mContext.getString(R.string.str_dialog_connection_type_wifi), new BaseContract.DialogListener() {
                        @Override
                        public void onOk() {
                            mPrefs.setConnectionTypeAllNetwork();
                            mPrefs.setConnectionTypeIsShowed();
                            checkIntentInviteCode(mMainView.getIntent());
                        }

                        @Override
                        public void onCancel() {
                            mPrefs.setConnectionTypeOnlyWifi();
                            mPrefs.setConnectionTypeIsShowed();
                            checkIntentInviteCode(mMainView.getIntent());
                        }
                    });
        }else {
            checkIntentInviteCode(mMainView.getIntent());
        }
    }

    private void checkIntentInviteCode(Intent intent) {
        Lgi.err("initial loading");
        mMainView.showProgress(mContext.getString(R.string.str_loading));
        // The listeners are tied to the activity. The success and failure paths both end in
        // checkIfFromPush, so the startup chain goes on whether or not a dynamic link is present.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(mMainView.getActivity(), pendingDynamicLinkData -> {
            Uri deepLink = null;
            if (pendingDynamicLinkData != null) {
                deepLink = pendingDynamicLinkData.getLink();
            }
            Lgi.p("deepLink.toString(): " + (deepLink != null ? deepLink.toString() : "null"));

            // The invite code is the text after the first "=". For example "...?c=XYZ" splits into
            // two parts and gives "XYZ". With several "=" signs only the second part is kept, and
            // an empty code is not stored.
            if (deepLink != null && deepLink.toString().length() > 0 && deepLink.toString().contains("=")) {
                Lgi.err("Initial loading");
                String[] result = deepLink.toString().split("=");
                String code = "";
                if (result.length > 1) {
                    code = result[1];
                }
                if (code.length() > 0) {
                    mPrefs.setInvitation(code, null);
                    checkIfFromPush(intent);
                }else{
                    checkIfFromPush(intent);
                }
            }else{
                checkIfFromPush(intent);
            }
        }).addOnFailureListener(mMainView.getActivity(), e -> {
            Lgi.err("getDynamicLink:onFailure", e);
            checkIfFromPush(intent);
        });
    }

    private void checkIfFromPush(Intent intent) {
        Lgi.err("Initial loading");
        // Priority is reminder first, then download completion, then push extras; only one of the
        // three sets of flags is filled.
        if(mMainView.isFromReminder()){
            mIsFromReminder = true;
            mReminderEventUuid = mMainView.getEventUuid();
            mReminderEventTitle = mMainView.getEventTitle();
        }else if (mMainView.isFromDownloadCompletion()){
            mIsFromDownloadCompletion = true;
            mEventTitleDownloadCompletion = mMainView.getEventTitle();
            mEventUuidDownloadCompletion = mMainView.getEventUuid();
            mIsHaveMoreClipsDownloadCompletion = mMainView.isHaveMoreClipsDownloadCompletion();
        }else {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                Lgi.p("intent > " + extras);
                String evt = extras.getString("evt");
                // Only these two event types are remembered; any other push extras are ignored and
                // startup ends on the default screen.
                if (evt != null && (evt.equals("exports/completed") || evt.equals("chat/new_message"))) {
                    mIsFromPush = true;
                    mBundleFromPush = extras;

                }
            }
        }
        mMainView.hideProgress();
        Lgi.err("Initial loading");
        Lgi.p("#232, from push? " + mIsFromPush);
        // After the extras are read the light auth check runs; for an already signed-in user it
        // skips the profile update.
        checkAuthLight();
    }

    private void hideProgressAndCheckAuth() {
        mMainView.hideProgress();
        checkAuth();
    }

    private void init() {

        // Must exist before any Facebook login, because onMainViewResult forwards results to it
        // and initFirebaseFacebookLogin registers the callback on it.
        mFacebookCallbackManager = CallbackManager.Factory.create();
        mPhoneAuthCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Hides the LetsFly progress bar when verification finishes without an SMS.
                // Sign-in then starts without the SMS screen opening.
                if (mLetsFlyView != null && mLetsFlyView.isViewAttached()) {
                    mLetsFlyView.hideBottomProgressBar();
                }

                Lgi.p("onVerificationCompleted:" + credential);
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                if (mLetsFlyView != null && mLetsFlyView.isViewAttached()) {
                    mLetsFlyView.hideBottomProgressBar();
                }
                Lgi.err("onVerificationFailed", e);

                if (e instanceof FirebaseAuthInvalidCredentialsException) {

                } else if (e instanceof FirebaseTooManyRequestsException) {

                }
                mMainView.hideProgress();
                mMainView.showDialogOk(mContext.getString(R.string.str_verification_failed),e.getMessage());
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                Lgi.p("onCodeSent:" + verificationId);
                if (mLetsFlyView != null && mLetsFlyView.isViewAttached()) {
                    mLetsFlyView.hideBottomProgressBar();
                }
                // Saves the id that clickVerifyOnSmsView needs, then opens the SMS screen where
                // the code is typed.
                mPhoneVerificationId = verificationId;
                mPhoneResendToken = token;
                mMainView.addFragmentWithAnim(SmsFragment.newInstance(), SmsFragment.getFragmentTag());
                mMainView.hideProgress();

            }
        };
        // First startup dialog. The first time it stores the photo-access answer, and both answers
        // continue to the connection-type dialog.
        if (!mPrefs.isAccessToPhotoIsSHowed()){
            mMainView.showDialogOkCancel(mContext.getString(R.string.str_dialog_access_photo_title), mContext.getString(R.string.str_dialog_access_photo_body),
                    mContext.getString(R.string.str_dialog_access_photo_btn_ok), mContext.getString(R.string.str_dialog_access_photo_btn_no), new BaseContract.DialogListener() {
                        @Override
                        public void onOk() {
                            mPrefs.setAccessToPhotoIsAllow(true);
                            mPrefs.setAccessToPhotoIsShowed();
                            showConnectionTypeDialog();
                        }

                        @Override
                        public void onCancel() {
                            mPrefs.setAccessToPhotoIsAllow(false);
                            mPrefs.setAccessToPhotoIsShowed();
                            showConnectionTypeDialog();
                        }
                    });
        }else{
            showConnectionTypeDialog();
        }
    }

    private void checkAuthLight() {
        // Used at startup and after a plain email login. A signed-in user who came through
        // Facebook or Twitter gets that provider's profile flow; anyone else skips the photo and
        // profile update through nextToInitUserLight.
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();

        Lgi.err("Initial loading: checkAuth [Start]");
        if (currentUser != null) {
            Lgi.err("Initial loading: checkAuth [User != null]");
            if (mIsFacebookLogin) {
                startFacebookUpdateProfileFlow(currentUser);
            } else if (mIsTwitterLogin) {
                startTwitterUpdateProfileFlow(currentUser);
            } else {
                Lgi.p("#228");
                nextToInitUserLight(currentUser);
            }
        } else {
            Lgi.err("Initial loading: checkAuth [User == null]");
            // With nobody signed in, the social sign-in callbacks and client are prepared here, so
            // those buttons work only after this branch has run.
            initFirebaseFacebookLogin();
            initTwitter();

            Lgi.p("No registration");

            // If the launch intent carries a referrer extra, a view intent opens the fixed web
            // address.
            Uri referrerUri = mMainView.getActivity().getIntent().getParcelableExtra(Intent.EXTRA_REFERRER);
            if (referrerUri != null && referrerUri.toString().length() > 0) {
                mMainView.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example")));
            }
        }
    }

    @Override
    public void checkAuth() {
        // Same branching as checkAuthLight, except the default branch goes through nextToInitUser
        // with the picked photo path, so the profile is updated before the next screen opens.
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();

        Lgi.err("Initial loading: checkAuth [Start]");
        if (currentUser != null) {
            Lgi.err("Initial loading: checkAuth [User != null]");
            if (mIsFacebookLogin) {
                startFacebookUpdateProfileFlow(currentUser);
            } else if (mIsTwitterLogin) {
                startTwitterUpdateProfileFlow(currentUser);
            } else {
                Lgi.p("#228");
                nextToInitUser(currentUser, mUserPhotoPath, null);
            }
        } else {
            Lgi.err("Initial loading: checkAuth [User == null]");
            initFirebaseFacebookLogin();
            initTwitter();

            Lgi.p("No registration");

            Uri referrerUri = mMainView.getActivity().getIntent().getParcelableExtra(Intent.EXTRA_REFERRER);
            if (referrerUri != null && referrerUri.toString().length() > 0) {
                mMainView.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example")));
            }
        }
    }

    private void startTwitterUpdateProfileFlow(FirebaseUser currentUser) {
        Lgi.err("Initial loading: startTwitterUpdateProfileFlow");
        // Reads the signed-in Twitter account and passes its profile image URL and name on. On
        // failure it shows an error and stops; the user stays signed in, and no next screen opens.
        TwitterCore.getInstance().getApiClient().getAccountService()
                .verifyCredentials(false, false, false).enqueue(new Callback<User>() {
            @Override
            public void success(Result<User> result) {
                User user = result.data;
                String userPhoto = user.profileImageUrl;
                String userName = user.name;
                Lgi.p("#229");
                nextToInitUser(currentUser, userPhoto, userName);
            }

            @Override
            public void failure(TwitterException exception) {
                Lgi.err(exception.getMessage(), exception);
                mMainView.hideProgress();
                MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error_unexpected), mContext.getString(R.string.str_error_something_wrong), null);
            }
        });
    }

    /**
     * Continues only when the Graph response includes a picture. A null response or a missing
     * picture stops the flow after logging; a JSON error also shows an error message.
     */
    private void startFacebookUpdateProfileFlow(FirebaseUser currentUser) {
        Lgi.err("Initial loading: startFacebookUpdateProfileFlow");
        Bundle params = new Bundle();
        // Requests several fields, but only picture.data.url and name are read below, from a reply
        // shaped like {"picture":{"data":{"url":...}},"name":...}.
        params.putString("fields", "id,name,email,gender,cover,picture.type(large)");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me", params, HttpMethod.GET, new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                if (response != null) {
                    try {
                        JSONObject data = response.getJSONObject();
                        if (data.has("picture")) {
                            String profilePicUrl = data.getJSONObject("picture").getJSONObject("data").getString("url");
                            String userName = data.getString("name");
                            Lgi.p("#230");
                            nextToInitUser(currentUser, profilePicUrl, userName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainView.hideProgress();
                        MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error_unexpected), mContext.getString(R.string.str_error_something_wrong), null);
                    }
                }
            }
        }).executeAsync();
    }

    private void nextToInitUserLight(FirebaseUser currentUser) {
        // The session user must be set before continueGetFirebaseInstanceId, which reads its uuid.
        // The forced token refresh is not awaited and only logs when done.
        mSession.initUser(currentUser);
        currentUser.getIdToken(true)
                .addOnSuccessListener(getTokenResult ->
                        Lgi.p("user token (true) received")
        );
        mMainView.showProgress(R.string.str_loading);
        continueGetFirebaseInstanceId();
    }

    private void nextToInitUser(FirebaseUser currentUser, String userPhoto, String userName) {
        Lgi.p("#231");
        Lgi.p("User photo = " + userPhoto);
        // Initializes the session user first, so the uuid used for upload and token storage is
        // available.
        mSession.initUser(currentUser);
        currentUser.getIdToken(true)
                .addOnSuccessListener(getTokenResult ->
                        Lgi.p("user token (true) received")
                );
        // A name from Facebook or Twitter replaces the session name before the profile is written;
        // null keeps the current one.
        if (userName != null) {
            mSession.getUser().setName(userName);
        }
        mMainView.showProgress(R.string.str_loading);
        // Only a successful profile update goes on to the token step and the next screen; a
        // failure shows an error and stays on the login screen.
        initCurrentUser(userPhoto, new OnUserUpdateListener() {
            @Override
            public void onSuccess() {
                Lgi.p("#243");
                continueGetFirebaseInstanceId();
            }

            @Override
            public void onFail(Throwable t) {
                Lgi.p("#244");
                Lgi.err(t.getMessage(), t);
                mMainView.hideProgress();
                MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error_unexpected), mContext.getString(R.string.str_error_something_wrong), null);
            }
        });
    }

    /**
     * On failure the token is only logged as missing. On success the token is stored for the
     * user. Either way exactly one next screen opens and the login activity finishes.
     * Precedence: chat push, export push, download completion, reminder, default.
     */
    private void continueGetFirebaseInstanceId() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Lgi.err("getInstanceId failed", task.getException());
                    } else {
                        String token = task.getResult().getToken();

                        Lgi.p("FCM TOKEN:" + token);

                        // Stored under the session user's uuid, which nextToInitUser or
                        // nextToInitUserLight set before this call.
                        mFirebaseDb.addUserToken(mSession.getUser().getUuid(), token);
                    }


                    if (mIsFromPush && mBundleFromPush != null) {
                        String evt = mBundleFromPush.getString("evt");
                        if(evt != null && evt.equals("chat/new_message")){
                            Lgi.p("2430 start Chat, event_key = "+mBundleFromPush.getString("event_key"));
                            mMainView.startNextActivity(CreateEventActivity.newIntentOpenEventLibAndChat(mContext, mBundleFromPush.getString("event_key")));
                            mMainView.getActivity().finish();
                        }else if(evt != null && evt.equals("exports/completed")) {
                            // Analytics property marking the launch as coming from a share-ready
                            // push; the put exception is ignored, so the event is sent either way.
                            JSONObject json = new JSONObject();
                            try {
                                json.put("push_type", "ready_to_share");
                            }catch (Throwable ignore){
                            }
                            FlockApp.getApp(mContext).getMixpanelAPI().track("openedFromPush", json);
                            continueFromPushFinishEdit(mBundleFromPush.getString("event_key"));
                        }
                    } else if (mIsFromDownloadCompletion) {
                        continueFromPushFinishEdit(mEventUuidDownloadCompletion);
                    } else if (mIsFromReminder) {
                        mMainView.startNextActivity(CreateEventActivity.newIntentFromReminder(mContext, mReminderEventUuid, mReminderEventTitle));
                        mMainView.getActivity().finish();
                    } else {
                        mMainView.startNextActivity(CreateEventActivity.newIntent(mContext));
                        mMainView.getActivity().finish();
                    }
                });
    }

    private void continueFromPushFinishEdit(String eventUuid) {
        mMainView.showProgress(R.string.str_loading);
        // Computed once and passed as the clip-time argument to mediaFetchClipsV2.
        float clipTimeSeconds = KtUtilsKt.roundToOneDigit(300);

        // Reloads the user's events so the session can find the event from the push. A missing
        // event or a failed load opens the default create-event screen.
        mFirebaseDb.getUserEventsSingle(mSession.getUser().getUuid(), new FirebaseDb.OnActionListener() {
            @Override
            public void onSuccess() {
                FlockEvent event = mSession.getEventByUuid(eventUuid);
                if(event == null){
                    mMainView.hideProgress();
                    mMainView.startNextActivity(CreateEventActivity.newIntent(mContext));
                    mMainView.getActivity().finish();
                }else{
                    mSession.setCurrentEvent(event);
                    // A non-empty clip list goes on to the edit flow; an empty or null list opens
                    // the default screen. A fetch error opens the clip library share screen
                    // instead.
                    mFirebaseDb.mediaFetchClipsV2(mSession.getCurrentEvent().getUUID(), clipTimeSeconds, mediaClips -> {
                        mMainView.hideProgress();
                        if (mediaClips.getClips() != null && mediaClips.getClips().size() != 0) {
                            continueEditEventFlow(mediaClips);
                        } else {
                            mMainView.startNextActivity(CreateEventActivity.newIntent(mContext));
                            mMainView.getActivity().finish();
                        }
                    }, t -> {
                        Lgi.err();
                        Lgi.err(t.getMessage(), t);
                        mMainView.hideProgress();
                        // The download-completion path reaches here without push extras, so an
                        // empty bundle is passed in that case.
                        if(mBundleFromPush == null)
                            mBundleFromPush = new Bundle();
                        mMainView.startNextActivity(ClipLibActivity.newIntentShare(mContext, mBundleFromPush));
                        mMainView.getActivity().finish();
                    });
                }
            }

            @Override
            public void onFail(Throwable t) {
                mMainView.hideProgress();
                Lgi.err(t.getMessage(), t);
                mMainView.startNextActivity(CreateEventActivity.newIntent(mContext));
                mMainView.getActivity().finish();
            }
        });
    }

    void continueEditEventFlow(MediaClipsV2 mediaClips) {
        // An empty clip list goes to the clip library share screen; any clips go on to the
        // edit-screen checks.
        if (mediaClips.getClips().size() == 0) {
            if(mBundleFromPush == null)
                mBundleFromPush = new Bundle();
            mMainView.startNextActivity(ClipLibActivity.newIntentShare(mContext, mBundleFromPush));
            mMainView.getActivity().finish();
        } else {
            startBirdsServerSide(mediaClips);
        }
    }

    private void startBirdsServerSide(MediaClipsV2 mediaClips) {
        // The edit screen opens only when the event's local parts folder exists and StorageUtils
        // reports the event ready to edit. Every other case, including each failure below, opens
        // the clip library share screen with the push bundle.
        if (mMediaUtils.isFolderToMoviePartsExist(mSession.getCurrentEvent().getUUID())) {
            String eventUuid = mSession.getCurrentEvent().getUUID();
            boolean readyToEdit = StorageUtils.isEventReadyToEdit(eventUuid, mContext);
            if (readyToEdit) {
                mMainView.showProgress(R.string.str_loading);

                // Loads the event config, then builds the edit data from local and remote items of
                // the current event. Success opens the edit screen with the push bundle.
                storageController.getEventConfig(eventUuid, config -> {
                    mMediaUtils.getPartsFromCurrentEventVideoFolder(eventUuid, config,
                            mSession.getLocalItemsByEvent(mSession.getCurrentEvent().getUUID()),
                            mSession.getCurrentEvent().getAllRemoteItemsInList(), new MediaUtilsContract.OnEditContainerListener() {
                                @Override
                                public void onSuccess(EditViewDataContainer data) {
                                    mMainView.hideProgress();
                                    if (mBundleFromPush == null) {
                                        mBundleFromPush = new Bundle();
                                    }
                                    Intent intent = EditEventActivity.newIntentOnDlownloadComplete(mContext, mBundleFromPush);
                                    mMainView.startNextActivity(intent);
                                    mMainView.getActivity().finish();
                                }

                                @Override
                                public void onFail(Throwable t) {
                                    mMainView.hideProgress();
                                    Lgi.err(t.getMessage(), t);
                                    if (mBundleFromPush == null) {
                                        mBundleFromPush = new Bundle();
                                    }
                                    mMainView.startNextActivity(ClipLibActivity.newIntentShare(mContext, mBundleFromPush));
                                    mMainView.getActivity().finish();
                                }
                            });
                }, throwable -> {
                    mMainView.hideProgress();
                    Lgi.err(throwable.getMessage(), throwable);
                    if (mBundleFromPush == null) {
                        mBundleFromPush = new Bundle();
                    }
                    mMainView.startNextActivity(ClipLibActivity.newIntentShare(mContext, mBundleFromPush));
                    mMainView.getActivity().finish();

                });
            } else {
                if(mBundleFromPush == null)
                    mBundleFromPush = new Bundle();
                mMainView.startNextActivity(ClipLibActivity.newIntentShare(mContext, mBundleFromPush));
                mMainView.getActivity().finish();
            }

        } else {
            if(mBundleFromPush == null)
                mBundleFromPush = new Bundle();
            mMainView.startNextActivity(ClipLibActivity.newIntentShare(mContext, mBundleFromPush));
            mMainView.getActivity().finish();
        }
    }

    private void initTwitter() {
        // Credentials come from string resources, and debug logging is on. The client created
        // below is what clickLoginTwitter and onMainViewResult use.
        Twitter.initialize(new TwitterConfig.Builder(mContext)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(
                        mContext.getString(R.string.TWITTER_CONSUMER_KEY),
                        mContext.getString(R.string.TWITTER_CONSUMER_SECRET)
                ))
                .debug(true)
                .build());

        mTwitterAuthClient = new TwitterAuthClient();
    }

    /**
     * Created in init; both the Facebook callback registration and onMainViewResult need it.
     */
    private CallbackManager mFacebookCallbackManager;
    /**
     * Set by the social and email sign-in handlers just before checkAuth, which reads them to
     * choose the Facebook flow, the Twitter flow or the default one. At most one is true.
     */
    private boolean mIsFacebookLogin = false, mIsTwitterLogin = false;

    private void initFirebaseFacebookLogin() {
        // A successful Facebook login passes its token on to be exchanged for a Firebase
        // credential; cancel and error only hide progress, and error also shows a dialog.
        LoginManager.getInstance().registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                mMainView.hideProgress();
                Lgi.p("facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                mMainView.hideProgress();
                mMainView.showDialogOk(mContext.getString(R.string.str_reg_failed), error.getMessage());
                Lgi.err("facebook:onError", error);
            }
        });
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        // Failures trigger both listeners. This one shows the error code dialog, and the
        // completion listener below also handles the failed task.
        mAuth.signInWithCredential(credential).addOnFailureListener(e -> {
            Lgi.err();
            Lgi.err(e.getMessage(), e);
            if (mMainView != null){
                mMainView.hideProgress();
                MessageBox.showError(mMainView.getActivity(), "ERR_039: ", e.getMessage());
            }
        }).addOnCompleteListener(mMainView.getActivity(), task -> {
            if (task.isSuccessful()) {
                Lgi.err();
                Lgi.p("signInWithCredential:success");

                FirebaseUser user = task.getResult().getUser();
                if (user != null) {
                    // Sign-up path: sets the display name, then the email. On email failure the
                    // SMS screen is removed and the phone user is signed out. On success the
                    // password is set, then a normal email and password sign-in finishes the flow.
                    if (mSignUpPt2View != null && mIsUsedRegistrationForm) {
                        UserProfileChangeRequest changeRequest =  new UserProfileChangeRequest.Builder().setDisplayName(mSignUpPt2View.getUserName()).build();
                        user.updateProfile(changeRequest);

                        user.updateEmail(mSignUpPt2View.getEmail()).addOnFailureListener(e -> {
                            Lgi.err("");
                            Lgi.err("FirebaseUser> email update - fail, cause: "+e.getMessage(), e.getCause());
                            mMainView.hideProgress();
                            mMainView.showDialogOk(mContext.getString(R.string.str_reg_failed), e.getMessage());

                            if(mSmsView != null && mSmsView.isViewAttached()){
                                mMainView.removeFromBackStack(SmsFragment.getFragmentTag());
                            }

                            if(mAuth.getCurrentUser() != null){
                                Lgi.p("Sign out, because user is != null");
                                FirebaseAuth.getInstance().signOut();
                            }
                        }).addOnSuccessListener(aVoid -> {
                            Lgi.p("FirebaseUser> email update - SUCCESS ???");
                            String password = mSignUpPt2View.getPassword();
                            // The next step runs on completion whether or not the password update
                            // succeeded. Sign-in with the form's email and password then leads to
                            // checkAuth, because mIsUsedRegistrationForm is set.
                            user.updatePassword(password).addOnCompleteListener(passwordTask -> {
                                mAuth.updateCurrentUser(user);
                                mMainView.hideProgress();
                                Lgi.p("#233");
                                loginWithEmailAndPass(mSignUpPt2View.getEmail(), mSignUpPt2View.getPassword());
                            });
                        });
                    }else{
                        // Phone login without the form goes straight to checkAuth; no social flag
                        // is changed here, so a stale flag from an earlier social sign-in would
                        // still steer the branch.
                        mAuth.updateCurrentUser(user);
                        Lgi.p("#234");
                        checkAuth();
                        mMainView.hideProgress();
                    }
                } else {
                    Lgi.err("User == null");
                }
            } else {
                Lgi.p();
                Lgi.err("signInWithCredential:failure", task.getException());

                // A dialog appears only for invalid credentials, such as a wrong code; other
                // failures are logged. Every failure signs out.
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    mMainView.showDialogOk(mContext.getString(R.string.str_verification_failed),task.getException().getMessage());
                }
                mMainView.hideProgress();
                FirebaseAuth.getInstance().signOut();
            }

            // Runs after success or failure, so the resend countdown and its saved time end once
            // any sign-in attempt completes.
            clearTimeToResendSettings();
            stopResendSmsTimer();
        });
    }

    private void handleFacebookAccessToken(AccessToken token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(mMainView.getActivity(), task -> {
                    if (task.isSuccessful()) {
                        // The flags are set before checkAuth so it takes the Facebook profile
                        // flow. A failed exchange is only logged; progress is hidden unless the
                        // activity is destroyed.
                        mIsFacebookLogin = true;
                        mIsTwitterLogin = false;
                        Lgi.p("#235");
                        checkAuth();
                    } else {
                        Lgi.err("signInWithCredential:failure (Facebook session)", task.getException());
                    }
                    if (!mMainView.getActivity().isDestroyed()) {
                        mMainView.hideProgress();
                    }
                });
    }

    private void handleTwitterSession(TwitterSession session) {
        AuthCredential credential = TwitterAuthProvider.getCredential(
                session.getAuthToken().token,
                session.getAuthToken().secret);

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(mMainView.getActivity(), task -> {
                    if (task.isSuccessful()) {
                        // The flags are set before checkAuth so it takes the Twitter profile flow
                        // using the verified account.
                        mIsFacebookLogin = false;
                        mIsTwitterLogin = true;
                        Lgi.p("#236");
                        checkAuth();
                        if (!mMainView.getActivity().isDestroyed()) {
                            mMainView.hideProgress();
                        }
                    } else {
                        Lgi.err("signInWithCredential:failure (Twitter session)", task.getException());
                        if (!mMainView.getActivity().isDestroyed()) {
                            mMainView.hideProgress();
                        }
                    }
                });
    }

    private void loginWithEmailAndPass(String email, String password) {
        mMainView.showProgress(mContext.getString(R.string.str_verifying));
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(mMainView.getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Both social flags are cleared, so checkAuth takes the default branch.
                        // After registration, checkAuth uploads the photo and writes the profile;
                        // a plain login uses the light check and skips both.
                        if (task.isSuccessful()) {
                            mIsFacebookLogin = false;
                            mIsTwitterLogin = false;
                            Lgi.p("#237");
                            if (mIsUsedRegistrationForm) {
                                checkAuth();
                            }else{
                                checkAuthLight();
                            }
                        }else{
                            Lgi.err("signInWithEmail:failure", task.getException());
                            mMainView.hideProgress();
                            mMainView.showDialogOk(mContext.getString(R.string.str_valid_failed), mContext.getString(R.string.str_login_fail_validation_text));
                        }
                        // Runs after either outcome, hiding progress only while the activity is
                        // alive.
                        if (!mMainView.getActivity().isDestroyed()) {
                            mMainView.hideProgress();
                        }
                    }
                });
    }

    private void sendSms(String phone, PhoneAuthProvider.OnVerificationStateChangedCallbacks callback) {
        // Saved first so a later resend can reuse it. This method reads mAuth, which checkAuth,
        // checkAuthLight and initTimerIfNeed assign.
        mSavedPhone = phone;
        if (mLetsFlyView != null && mLetsFlyView.isViewAttached()) {
            mLetsFlyView.showBottomProgressBar();
        }

        // Verification uses a 57-second timeout and the caller's callbacks, or the defaults when
        // none are passed.
        PhoneAuthProvider.getInstance(mAuth).verifyPhoneNumber(
                phone,
                57,
                TimeUnit.SECONDS,
                mMainView.getActivity(), callback == null ? mPhoneAuthCallback : callback);

        // Starts a 60-second resend countdown; if one is already running it keeps running and this
        // call is ignored.
        startCountdown(60);

    }

    private void initTimerIfNeed() {
        mAuth = FirebaseAuth.getInstance();
        // The countdown is resumed only while nobody is signed in.
        if (mAuth.getCurrentUser() == null) {
            long timeInMillis = mPrefs.getLong(mContext, ARG_TIME_IN_MILLIS);
            int timeFromPrefs = mPrefs.getInt(mContext, ARG_TIME_TO_RESEND);

            // Elapsed whole seconds are subtracted from the saved remainder. For example, 40 saved
            // and 15000 ms elapsed gives 25 and a new countdown from 25; a result of 0 or less
            // clears the saved records instead.
            long timeDiffSec = (Lgi.time() - timeInMillis) / 1000;
            int resultTimeSec = timeFromPrefs - (int) timeDiffSec;
            if(resultTimeSec > 0){
                startCountdown(resultTimeSec);
            }else {
                clearTimeToResendSettings();
            }
        }
    }

    private void startCountdown(int maxSec) {
        // Starts only when no countdown is active, so repeated sends within the window do not
        // reset it.
        if (mDisposableVerification == null || mDisposableVerification.isDisposed()) {
            RxUtils.createTimerMaxToZero(maxSec
                    , 1000).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposableVerification = d;
                }

                @Override
                public void onNext(Integer value) {
                    // Each emitted value becomes the remaining time. The label uses a plural
                    // string with the value as both the count and the argument, and checkResendSms
                    // runs on every tick.
                    mTimeToResend = value;
                    if (mSmsView != null && mSmsView.isViewAttached()) {
                        String timerText = mContext.getResources().getQuantityString(R.plurals.str_time_left_to_resend, value, value);
                        mSmsView.updateTimer(timerText);
                    }
                    checkResendSms();
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void checkResendSms() {
        // At zero or below the label becomes the resend prompt, the countdown is disposed and the
        // saved time cleared, which makes clickResendOnSmsView usable.
        if (mTimeToResend <= 0) {
            if (mSmsView != null && mSmsView.isViewAttached()) {
                mSmsView.updateTimer(mContext.getString(R.string.str_resend_phone_code));
            }
            stopResendSmsTimer();
            clearTimeToResendSettings();
        }
    }

    private boolean validateDataOffline() {
        // All four checks run without short-circuiting, so every invalid field shows its error in
        // one pass.
        boolean isPhoneValid = isValidPhone(mSignUpPt2View.getCountryCode() + mSignUpPt2View.getPhoneNumber());
        if (!isPhoneValid){
            mSignUpPt2View.showErrorMobile(mContext.getString(R.string.str_incorrect_phone_number_valid));
        }
        boolean isEmailValid = isValidEmail(mSignUpPt2View.getEmail());
        if (!isEmailValid){
            mSignUpPt2View.showErrorEmail(mContext.getString(R.string.str_incorrect_email_valid));
        }
        boolean isUserNameValid = isValidUserName(mSignUpPt2View.getUserName());
        if (!isUserNameValid){
            mSignUpPt2View.showErrorUserName(mContext.getString(R.string.str_incorrect_user_name_len));
        }
        boolean isPasswordValid = isValidPassword(mSignUpPt2View.getPassword());
        if (!isPasswordValid){
            mSignUpPt2View.showErrorPassword(mContext.getString(R.string.str_incorrect_password_len));
        }

        return isPhoneValid && isEmailValid && isUserNameValid && isPasswordValid;
    }

    private boolean isValidPassword(String password) {
        // Null or fewer than 6 characters fails; "abcdef" passes.
        return password != null && password.length() >= 6;
    }

    private boolean isValidUserName(String userName) {
        // Null or fewer than 3 characters fails.
        return userName != null && userName.length() >= 3;
    }

    private boolean isValidEmail(String email) {
        // Null or empty input is rejected before matching.
        if (email != null && email.length() != 0) {
            Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
            return matcher.find();
        }
        return false;
    }

    private boolean isValidPhone(String phone) {
        if (phone != null && phone.length() > 0) {
            // A new PhoneNumberUtil is created on every call.
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(mContext);
            boolean isValid = false;
            String formattedNumber = "";
            boolean isEqual = false;
            try {
                // With a null region the library only parses numbers that start with "+"; any
                // parse error is logged and the method returns false.
                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phone, null);
                isValid = phoneUtil.isValidNumber(numberProto);
                formattedNumber = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                // the input must already be in compact international form
                formattedNumber = formattedNumber.replace(" ", "")
                        .replace("-", "")
                        .replace(".", "")
                        .replace(",", "");
                // The number must be valid and must equal its own compact international rendering,
                // so the check accepts one textual form per number.
                isEqual = formattedNumber.equals(phone);
            } catch (NumberParseException e) {
                Lgi.err(e);
            }
            return isValid && isEqual;
        }
        return false;
    }

    private void clearTimeToResendSettings() {
        // Removing both keys stops initTimerIfNeed from resuming an old countdown.
        mPrefs.removeRecord(mContext, ARG_TIME_TO_RESEND);
        mPrefs.removeRecord(mContext, ARG_TIME_IN_MILLIS);
    }

    private void stopResendSmsTimer() {
        // Disposing and then clearing the handle lets startCountdown start a fresh countdown
        // later.
        if (mDisposableVerification != null) {
            mDisposableVerification.dispose();
            mDisposableVerification = null;
        }
    }

    private void initCurrentUser(String userPhotoStr, OnUserUpdateListener listener) {

        Lgi.p("#238");
        mMainView.showProgress(R.string.str_updating_user_profile);

        OnUploadUserPhotoListener uploadListener = uploadedPath -> {
            Lgi.p("#n3");
            mFirebaseDb.getUserPhotoDownloadUrl(uploadedPath, downloadUrl -> {
                updateUserProfile(downloadUrl, listener);
            }, t -> {
                Lgi.p("#n4");
                listener.onFail(t);
            });
        };

        // Text containing "http" is treated as a remote URL and written to the profile as-is. A
        // local path is resized, uploaded and turned into a download URL first. Null or empty
        // writes the profile with no photo.
        if (userPhotoStr != null && userPhotoStr.length() > 0) {
            Lgi.p("#n1");
            if (userPhotoStr.contains("http")) {
                updateUserProfile(userPhotoStr, listener);
                return;
            }
            File userPhotoFile = new File(userPhotoStr);
            // The resized bytes are uploaded as the user's uuid plus the original extension, for
            // example uuid "u1" and "x.png" give "u1.png". Resize or upload failures go straight
            // to the listener.
            mMediaUtils.resizeImage(userPhotoFile, 640, 70, photoBytes -> {
                ParsedPath p = KtUtilsKt.parsePath(userPhotoStr);
                String photoFileName = mSession.getUser().getUuid() + "." + p.getExt();
                mFirebaseDb.uploadUserPhoto(mSession.getUser().getUuid(), photoBytes, photoFileName, uploadListener, listener::onFail);
            }, listener::onFail);
        }else {
            Lgi.p("#n2");
            updateUserProfile(null, listener);
        }
    }

    private void updateUserProfile(String downloadUrl, OnUserUpdateListener listener) {
        // Writes the session user with the photo URL, which may be null, and the current time,
        // then passes the result to the caller's listener.
        mFirebaseDb.updateUserProfile(mSession.getUser(), downloadUrl, Lgi.time(),
                new OnActionListener() {
                    @Override
                    public void onSuccess() {
                        Lgi.p("#n7");
                        listener.onSuccess();
                    }

                    @Override
                    public void onFail(Throwable t) {
                        Lgi.p("#n6");
                        listener.onFail(t);
                    }
                });
    }

    private void initCurrentUserOld(String userPhotoStr, OnUserUpdateListener listener) {

        Lgi.p("#238");
        OnActionListener onActionListener = new OnActionListener() {
            @Override
            public void onSuccess() {
                mMainView.hideProgress();
                Lgi.p("#242");
                listener.onSuccess();
            }

            @Override
            public void onFail(Throwable t) {
                mMainView.hideProgress();
                Lgi.p("#241");
                listener.onFail(t);
            }
        };
        mMainView.showProgress(R.string.str_updating_user_profile);
        mFirebaseDb.updateUserTermsAccepted(mSession.getUser().getUuid(), Lgi.time(), new FirebaseDb.OnActionListener() {
            @Override
            public void onSuccess() {

                if (userPhotoStr == null){
                    listener.onSuccess();
                    return;
                }

                File fileUserPhoto = userPhotoStr.length() > 0 ? new File(userPhotoStr) : null;

                if (userPhotoStr.length() > 0 && userPhotoStr.contains("http")) {
                    Lgi.p("#239");
                } else {
                    Lgi.p("#240");
                }

            }

            @Override
            public void onFail(Throwable t) {
                listener.onFail(t);
            }
        });
    }

    private void restartApp(){
    }

    private void loadTerms() {
        if (mSignUpView != null && mSignUpView.isViewAttached()) {
            mSignUpView.showProgressTerms();
        }

        Observable.<String>create(emitter -> {
            // Runs on the io scheduler and delivers on the main thread. The text from "<body>" up
            // to, but not including, "</body>" is kept, and every "h2" becomes "h4", in text as
            // well as tags. For example "<body><h2>T</h2></body>" becomes "<body><h4>T</h4>".
            String html = HttpUtils.getStringByUrl(mContext.getString(R.string.str_terms_of_service_url));
            int start = html.indexOf("<body>");
            int end = html.indexOf("</body>");
            String res = html.substring(start, end);
            res = res.replaceAll("h2", "h4");
            emitter.onNext(res);
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<String>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(String terms) {
                  if (mSignUpView != null && mSignUpView.isViewAttached()) {
                      mSignUpView.hideProgressTerms();
                      mSignUpView.setTermsText(terms);
                  }
              }

              @Override
              public void onError(Throwable e) {
                  // Network errors, and a missing body tag that makes substring throw, both end
                  // here. retryTermsOfUse calls loadTerms again.
                  Lgi.err(e.getMessage(), e);
                  if (mSignUpView != null && mSignUpView.isViewAttached()) {
                      mSignUpView.showTermsInetError();
                  }
              }

              @Override
              public void onComplete() {

              }
          });
    }

    /**
     * The deferred sign-in click that clickAcceptTerms replays.
     */
    private interface OnAcceptTermsListener{
        void onAccepted();
    }

    /**
     * Outcome of the profile setup in initCurrentUser. Success goes on to the token step; failure
     * shows an error and stays on the login screen.
     */
    private interface OnUserUpdateListener{
        void onSuccess();
        void onFail(Throwable t);
    }

}

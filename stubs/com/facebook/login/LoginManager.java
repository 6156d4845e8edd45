// Plain stand-in for the Facebook SDK's LoginManager (a sign-in service that is not rebuilt here):
// logInWithReadPermissions signs in one local stand-in account at once, with no login page, makes its token
// the current one and answers the registered callback on the main thread; logOut clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {

    /** The local stand-in account: the same one at every sign-in, so it maps to one app user. */
    private static final String STAND_IN_USER_ID = "1";

    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> mCallback;

    private LoginManager() {
    }

    /** FacebookSdk.sdkInitialize must have run first. */
    public static synchronized LoginManager getInstance() {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("FacebookSdk.sdkInitialize must run before the SDK is used");
        }
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** The stand-in starts no activity, so its answer goes straight to the callback, not through the manager. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    /** The permissions only shape the real service's consent page. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                mCallback.onError(new FacebookException("Log in failed: the activity is finishing"));
                return;
            }
            AccessToken token = new AccessToken("standin-token-" + STAND_IN_USER_ID, STAND_IN_USER_ID);
            AccessToken.setCurrentAccessToken(token);
            mCallback.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}

// Plain stand-in for Twitter Kit's TwitterAuthClient (a sign-in service that is not rebuilt here): authorize
// signs in one local stand-in account at once, with no web page, makes its session the active one and
// answers on the main thread.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /** The local stand-in account: the same one at every sign-in, so it maps to one app user. */
    private static final long STAND_IN_USER_ID = 1L;
    private static final String STAND_IN_USER_NAME = "Twitter user";

    private final TwitterCore mTwitterCore;

    /** Twitter.initialize must have run first. */
    public TwitterAuthClient() {
        mTwitterCore = TwitterCore.getInstance();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                callback.failure(new TwitterException("Authorization failed: the activity is finishing"));
                return;
            }
            TwitterAuthToken token = new TwitterAuthToken("standin-token-" + STAND_IN_USER_ID,
                    "standin-secret-" + STAND_IN_USER_ID);
            TwitterSession session = new TwitterSession(token, STAND_IN_USER_ID, STAND_IN_USER_NAME);
            mTwitterCore.getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        });
    }

    /** The stand-in starts no activity, so there is no result of its own to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

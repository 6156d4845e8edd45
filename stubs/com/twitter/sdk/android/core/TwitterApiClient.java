// Plain stand-in for Twitter Kit's API client (a service that is not rebuilt here): the account service
// answers verifyCredentials with the user of the active session, or fails when nobody is signed in.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;

public class TwitterApiClient {

    private final TwitterCore.SessionManager mSessionManager;

    TwitterApiClient(TwitterCore.SessionManager sessionManager) {
        mSessionManager = sessionManager;
    }

    public AccountService getAccountService() {
        return new AccountService();
    }

    public class AccountService {

        /** The flags (entities, skip status, email) only shape the real service's reply. */
        public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
            return callback -> {
                TwitterSession session = mSessionManager.getActiveSession();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (session == null) {
                        callback.failure(new TwitterException("No active Twitter session"));
                    } else {
                        callback.success(new Result<>(new User(session.getUserId(), session.getUserName(), null)));
                    }
                });
            };
        }
    }

    public interface Call<T> {
        void enqueue(Callback<T> callback);
    }
}

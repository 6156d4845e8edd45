// Plain stand-in for Twitter Kit's TwitterCore (a sign-in service that is not rebuilt here): holds the active
// session that the stand-in sign-in sets, and the API client that answers for it.
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore sInstance;

    private final SessionManager mSessionManager = new SessionManager();
    private final TwitterApiClient mApiClient = new TwitterApiClient(mSessionManager);

    private TwitterCore() {
    }

    /** Twitter.initialize must have run first. */
    public static synchronized TwitterCore getInstance() {
        Twitter.getConfig();
        if (sInstance == null) {
            sInstance = new TwitterCore();
        }
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public TwitterApiClient getApiClient() {
        return mApiClient;
    }

    public static class SessionManager {

        private TwitterSession mActiveSession;

        public synchronized TwitterSession getActiveSession() {
            return mActiveSession;
        }

        public synchronized void setActiveSession(TwitterSession session) {
            mActiveSession = session;
        }

        public synchronized void clearActiveSession() {
            mActiveSession = null;
        }
    }
}

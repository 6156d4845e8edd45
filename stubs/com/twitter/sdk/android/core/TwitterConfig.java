// Plain stand-in for Twitter Kit's TwitterConfig (a sign-in service that is not rebuilt here): the context,
// logger, consumer key/secret and debug flag given to Twitter.initialize.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {

    private final Builder mBuilder;

    private TwitterConfig(Builder builder) {
        mBuilder = builder;
    }

    TwitterAuthConfig getAuthConfig() {
        return mBuilder.mAuthConfig;
    }

    void log(String message) {
        if (mBuilder.mDebug && mBuilder.mLogger != null) mBuilder.mLogger.d(message);
    }

    public static class Builder {

        private DefaultLogger mLogger;
        private TwitterAuthConfig mAuthConfig;
        private boolean mDebug;

        /** The stand-in keeps nothing on the device, so it needs nothing from the context. */
        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            mLogger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            mAuthConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public TwitterConfig build() {
            if (mAuthConfig == null) throw new IllegalArgumentException("TwitterAuthConfig must not be null");
            return new TwitterConfig(this);
        }
    }
}

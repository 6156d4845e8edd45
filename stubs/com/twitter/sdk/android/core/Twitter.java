// Plain stand-in for Twitter Kit (a sign-in service that is not rebuilt here): initialize keeps the
// configuration that TwitterCore and the stand-in sign-in read.
package com.twitter.sdk.android.core;

public final class Twitter {

    private static TwitterConfig sConfig;

    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
        sConfig = config;
        config.log("Twitter initialized, consumer key " + config.getAuthConfig().getConsumerKey());
    }

    static TwitterConfig getConfig() {
        if (sConfig == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return sConfig;
    }
}

// Plain stand-in for Twitter Kit's DefaultLogger (a sign-in service that is not rebuilt here): writes the
// kit's messages at or above the given android.util.Log level to the log under the tag "Twitter".
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {

    private static final String TAG = "Twitter";
    private final int mLevel;

    public DefaultLogger(int level) {
        mLevel = level;
    }

    void d(String message) {
        if (mLevel <= Log.DEBUG) Log.d(TAG, message);
    }
}

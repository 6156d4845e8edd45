// Plain stand-in for the Facebook SDK's entry point (a sign-in service that is not rebuilt here):
// sdkInitialize marks the SDK as set up; the stand-in sign-in refuses to run before it.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static boolean sInitialized;

    private FacebookSdk() {
    }

    /** The stand-in keeps nothing on the device, so it needs nothing from the context. */
    public static synchronized void sdkInitialize(Context context) {
        sInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }
}

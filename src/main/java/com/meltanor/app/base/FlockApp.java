package com.meltanor.app.base;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.facebook.FacebookSdk;
import com.meltanor.app.base.di.ComponentsHolder;
import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * The Application. It sets up Firebase before any Firebase getInstance() call, then holds the
 * app-wide ComponentsHolder and the Mixpanel instance for the whole process.
 */
public class FlockApp extends Application {

    /**
     * The code names no Mixpanel project, so this is a local placeholder token.
     */
    private static final String MIXPANEL_TOKEN = "local-placeholder-mixpanel-token";

    /**
     * Local Firebase settings: the Firebase services the app talks to are replaced on this
     * machine, so no real project is named. FirebaseInstanceId refuses options without an api key.
     */
    private static final String FIREBASE_APPLICATION_ID = "1:000000000000:android:0000000000000000";
    private static final String FIREBASE_PROJECT_ID = "meltanor-local";
    private static final String FIREBASE_API_KEY = "local-placeholder-api-key";

    /**
     * Firebase and WorkManager keep their state in statics and refuse a second start, so they are
     * started once per process, also when the host creates the application again in the same
     * process.
     */
    private static boolean sLibrariesStarted = false;

    private ComponentsHolder mComponentsHolder;
    private MixpanelAPI mMixpanelAPI;

    /**
     * Works with any context of this app, since the application context is this FlockApp.
     */
    public static FlockApp getApp(Context context) {
        return (FlockApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Lgi.p();

        // The provider that starts WorkManager lives in a library manifest, which this build does
        // not merge, so the app starts it itself.
        if (!sLibrariesStarted) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(FIREBASE_APPLICATION_ID)
                    .setProjectId(FIREBASE_PROJECT_ID)
                    .setApiKey(FIREBASE_API_KEY)
                    .build());
            WorkManager.initialize(this, new Configuration.Builder().build());
            sLibrariesStarted = true;
        }
        FacebookSdk.sdkInitialize(this);

        mComponentsHolder = new ComponentsHolder(this);
        mComponentsHolder.init();

        mMixpanelAPI = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
    }

    public ComponentsHolder getComponentsHolder() {
        return mComponentsHolder;
    }

    public MixpanelAPI getMixpanelAPI() {
        return mMixpanelAPI;
    }
}

/*
 * Binds one Downloader per AppScope component, built from the Context, preferences, the concrete
 * DbHelperImpl that DbModule supplies, FirebaseDb and the session.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.ud.Downloader;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;

import dagger.Provides;

@dagger.Module
public class DownloaderModule {
    @AppScope
    @Provides
    Downloader provideDownloader(
            Context context,
            FlockPreferences preferences,
            DbHelperImpl dbHelper,
            FirebaseDb firebaseDb,
            FlockSession session
    ) {
        // The constructor takes these in a different order from the parameters: firebaseDb,
        // preferences, dbHelper, session, then context.
        return new Downloader(firebaseDb, preferences, dbHelper, session, context);
    }
}

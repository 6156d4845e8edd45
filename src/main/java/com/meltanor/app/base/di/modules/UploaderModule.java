/*
 * Supplies the Uploader from the Context, FlockPreferences, DbHelperImpl, FirebaseDb and
 * FlockSession under @AppScope.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.ud.Uploader;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;

import dagger.Provides;

@dagger.Module
public class UploaderModule {

    @AppScope
    @Provides
    Uploader provideUploader(Context context, FlockPreferences flockPreferences, DbHelperImpl dbHelper, FirebaseDb firebaseDb, FlockSession flockSession) {
        // The Uploader constructor takes firebaseDb before dbHelper, the reverse of this method's
        // parameter order.
        return new Uploader(context, flockPreferences, firebaseDb, dbHelper, flockSession);
    }
}

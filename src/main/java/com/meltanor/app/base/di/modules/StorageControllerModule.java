/*
 * Supplies the StorageController as a StorageControllerImpl assembled from eight dependencies
 * under @AppScope, including the Uploader and Downloader that other modules in this package
 * provide.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.db.StorageControllerImpl;
import com.meltanor.app.db.ud.Downloader;
import com.meltanor.app.db.ud.Uploader;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;

import dagger.Provides;

@dagger.Module
public class StorageControllerModule {

    @AppScope
    @Provides
    StorageController provideStorageController(Context context, MediaUtilsContract mediaUtilsContract, FlockPreferences flockPreferences, DbHelperImpl dbHelper, FirebaseDb firebaseDb, FlockSession flockSession, Uploader uploader, Downloader downloader) {
        // Arguments pass through in the order the method receives them, so a change to either
        // signature must keep the two lists in step.
        return new StorageControllerImpl(context, mediaUtilsContract, flockPreferences, dbHelper, firebaseDb, flockSession, uploader, downloader);
    }
}

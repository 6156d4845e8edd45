/*
 * Supplies the clip library presenter to ClipLibComponent. It builds a ClipLibPresenterImpl from
 * six dependencies that the enclosing Dagger graph resolves.
 */
package com.meltanor.app.ui.clip_lib.di;

import android.content.Context;

import com.meltanor.app.base.di.ViewModule;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.clip_lib.ClipLibContract;
import com.meltanor.app.ui.clip_lib.ClipLibPresenterImpl;

import dagger.Provides;

@dagger.Module
public class ClipLibModule implements ViewModule {
    @ClipLibScope
    @Provides
    ClipLibContract.Presenter provideClipLibPresenter(FirebaseDb firebaseDb, FlockPreferences settings,
                                                      FlockSession session,
                                                      MediaUtilsContract mediaUtils,
                                                      StorageController storageController,
                                                      Context ctx){
        // Arguments are passed in the constructor's order; reordering the parameters here without
        // matching ClipLibPresenterImpl would misroute same-typed or compatible dependencies.
        return new ClipLibPresenterImpl(firebaseDb, settings, session,mediaUtils,storageController,ctx);
    }
}

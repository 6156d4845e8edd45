/*
 * Dagger module that supplies the login presenter as a LoginPresenterImpl, built from database,
 * Firebase, storage, preferences, session, media and context dependencies provided elsewhere in
 * the graph.
 */
package com.meltanor.app.ui.login.di;

import android.content.Context;

import com.meltanor.app.base.di.ViewModule;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.login.LoginContract;
import com.meltanor.app.ui.login.LoginPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginModule implements ViewModule {

    /**
     * LoginScope makes each LoginComponent instance create this presenter once and return it to
     * every injection it performs.
     */
    @LoginScope
    @Provides
    LoginContract.Presenter provideLoginPresenter(DbHelperImpl db, FirebaseDb firebaseDb, StorageController storageController, FlockPreferences prefs, FlockSession session, MediaUtilsContract mediaUtils, Context context) {
        return new LoginPresenterImpl(db, firebaseDb, storageController, prefs, session, mediaUtils, context);
    }
}

/*
 * Dagger module that provides the camera presenter, building a CamPresenterImpl from the injected
 * database, Firebase, session, preferences, media and storage dependencies plus a context.
 */
package com.meltanor.app.ui.camera.di;

import android.content.Context;

import com.meltanor.app.base.di.ViewModule;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.camera.CamContract;
import com.meltanor.app.ui.camera.CamPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class CamModule implements ViewModule {

  /**
   * CamScope makes the component keep one presenter for its lifetime rather than building one per
   * request.
   */
  @CamScope
  @Provides
  CamContract.Presenter provideCamPresenter(
      DbHelperImpl dbHelper,
      FirebaseDb firebaseDb,
      FlockSession session,
      FlockPreferences prefs,
      MediaUtilsContract mediaUtils,
      StorageController storageController,
      Context context
  ) {
    return new CamPresenterImpl(dbHelper, firebaseDb, session, prefs, mediaUtils, storageController, context);
  }

}

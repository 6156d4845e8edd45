/*
 * Dagger factory for the camera presenter. It holds the module and one provider per dependency.
 * Each get() pulls a value from every provider, in the module's parameter order, passes them to
 * CamModule.provideCamPresenter, and checks the result for null. create() builds the factory from
 * the same arguments, and proxyProvideCamPresenter calls the module directly with values already
 * resolved.
 */
package com.meltanor.app.ui.camera.di;

import android.content.Context;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.camera.CamContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CamModule_ProvideCamPresenterFactory implements Factory<CamContract.Presenter> {
  /**
   * Module instance whose provideCamPresenter does the actual construction.
   */
  private final CamModule module;

  private final Provider<DbHelperImpl> dbProvider;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockSession> sessionProvider;

  /**
   * Supplies the FlockPreferences passed to the presenter as prefs.
   */
  private final Provider<FlockPreferences> settingsProvider;

  private final Provider<MediaUtilsContract> mediaUtilsContractProvider;

  private final Provider<StorageController> storageControllerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the module and providers; no provider is called until get().
   */
  public CamModule_ProvideCamPresenterFactory(
      CamModule module,
      Provider<DbHelperImpl> dbProvider,
      Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockSession> sessionProvider,
      Provider<FlockPreferences> settingsProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.firebaseDbProvider = firebaseDbProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.mediaUtilsContractProvider = mediaUtilsContractProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CamContract.Presenter get() {
    // Providers are read in the order of provideCamPresenter's parameters; a null result throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideCamPresenter(
            dbProvider.get(),
            firebaseDbProvider.get(),
            sessionProvider.get(),
            settingsProvider.get(),
            mediaUtilsContractProvider.get(),
            storageControllerProvider.get(),
            contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to calling the constructor with the same arguments.
   */
  public static Factory<CamContract.Presenter> create(
      CamModule module,
      Provider<DbHelperImpl> dbProvider,
      Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockSession> sessionProvider,
      Provider<FlockPreferences> settingsProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<Context> contextProvider) {
    return new CamModule_ProvideCamPresenterFactory(
        module,
        dbProvider,
        firebaseDbProvider,
        sessionProvider,
        settingsProvider,
        mediaUtilsContractProvider,
        storageControllerProvider,
        contextProvider);
  }

  /** Proxies {@link CamModule#provideCamPresenter(DbHelperImpl, FirebaseDb, FlockSession, FlockPreferences, MediaUtilsContract, StorageController, Context)}. */
  public static CamContract.Presenter proxyProvideCamPresenter(
      CamModule module,
      DbHelperImpl dbHelper,
      FirebaseDb firebaseDb,
      FlockSession session,
      FlockPreferences prefs,
      MediaUtilsContract mediaUtils,
      StorageController storageController,
      Context context) {
    // Calls the module directly with already resolved values and, unlike get(), performs no null
    // check.
    return module.provideCamPresenter(
        dbHelper, firebaseDb, session, prefs, mediaUtils, storageController, context);
  }
}

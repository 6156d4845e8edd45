/*
 * Creates the clip library presenter on demand as a Dagger Factory. get pulls one value from each
 * of six providers and hands them to the module's provider method in parameter order. It then
 * rejects a null result. create only stores providers, so no dependency is resolved until get
 * runs. proxyProvideClipLibPresenter takes values that are already resolved and calls the module
 * directly, with no provider and no null check.
 */
package com.meltanor.app.ui.clip_lib.di;

import android.content.Context;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.clip_lib.ClipLibContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClipLibModule_ProvideClipLibPresenterFactory
    implements Factory<ClipLibContract.Presenter> {
  private final ClipLibModule module;

  /**
   * These provider fields are read only inside get, once each per call, in the order listed.
   */
  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockPreferences> settingsProvider;

  private final Provider<FlockSession> sessionProvider;

  private final Provider<MediaUtilsContract> mediaUtilsContractProvider;

  private final Provider<StorageController> storageControllerProvider;

  private final Provider<Context> contextProvider;

  public ClipLibModule_ProvideClipLibPresenterFactory(
      ClipLibModule module,
      Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockPreferences> settingsProvider,
      Provider<FlockSession> sessionProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.firebaseDbProvider = firebaseDbProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.mediaUtilsContractProvider = mediaUtilsContractProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached here: each call reaches all six providers and the module method again. Any
   * sharing depends on what the providers and the surrounding scope return.
   */
  @Override
  public ClipLibContract.Presenter get() {
    // If the module returns null, checkNotNull throws a NullPointerException carrying the message
    // below, so get never hands back a null presenter.
    return Preconditions.checkNotNull(
        module.provideClipLibPresenter(
            firebaseDbProvider.get(),
            settingsProvider.get(),
            sessionProvider.get(),
            mediaUtilsContractProvider.get(),
            storageControllerProvider.get(),
            contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the arguments; no provider is invoked until get is called.
   */
  public static Factory<ClipLibContract.Presenter> create(
      ClipLibModule module,
      Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockPreferences> settingsProvider,
      Provider<FlockSession> sessionProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<Context> contextProvider) {
    return new ClipLibModule_ProvideClipLibPresenterFactory(
        module,
        firebaseDbProvider,
        settingsProvider,
        sessionProvider,
        mediaUtilsContractProvider,
        storageControllerProvider,
        contextProvider);
  }

  /**
   * Unlike get, the result is returned as is, without the null check.
   */
  public static ClipLibContract.Presenter proxyProvideClipLibPresenter(
      ClipLibModule instance,
      FirebaseDb firebaseDb,
      FlockPreferences settings,
      FlockSession session,
      MediaUtilsContract mediaUtils,
      StorageController storageController,
      Context ctx) {
    return instance.provideClipLibPresenter(
        firebaseDb,
        settings,
        session,
        mediaUtils,
        storageController,
        ctx);
  }
}

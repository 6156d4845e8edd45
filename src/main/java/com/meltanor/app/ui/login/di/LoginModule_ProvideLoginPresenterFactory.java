/*
 * Dagger factory that builds the login presenter. It holds the module and one Provider per
 * dependency, and each get() call pulls a value from every provider and passes them to
 * LoginModule.provideLoginPresenter. The result is checked for null, so a module method that
 * returns null fails at injection time instead of later. create builds the same factory as the
 * constructor, and the static proxy calls the module method directly with values the caller
 * already has.
 */
package com.meltanor.app.ui.login.di;

import android.content.Context;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.login.LoginContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideLoginPresenterFactory implements Factory<LoginContract.Presenter> {
  private final LoginModule module;

  /**
   * Providers are only stored here and none is called until get(), so building the factory builds
   * no dependency.
   */
  private final Provider<DbHelperImpl> dbProvider;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<StorageController> storageControllerProvider;

  private final Provider<FlockPreferences> prefsProvider;

  private final Provider<FlockSession> sessionProvider;

  private final Provider<MediaUtilsContract> mediaUtilsContractProvider;

  private final Provider<Context> contextProvider;

  public LoginModule_ProvideLoginPresenterFactory(LoginModule module,
      Provider<DbHelperImpl> dbProvider, Provider<FirebaseDb> firebaseDbProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<FlockPreferences> prefsProvider, Provider<FlockSession> sessionProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.firebaseDbProvider = firebaseDbProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.prefsProvider = prefsProvider;
    this.sessionProvider = sessionProvider;
    this.mediaUtilsContractProvider = mediaUtilsContractProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginContract.Presenter get() {
    // Arguments follow the module method's parameter order: db, Firebase database, storage
    // controller, preferences, session, media utils, context. A null result makes checkNotNull
    // throw NullPointerException with the message given.
    return Preconditions.checkNotNull(
        module.provideLoginPresenter(dbProvider.get(), firebaseDbProvider.get(), storageControllerProvider.get(), prefsProvider.get(), sessionProvider.get(), mediaUtilsContractProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, taking the same module and providers in the
   * same order.
   */
  public static Factory<LoginContract.Presenter> create(LoginModule module,
      Provider<DbHelperImpl> dbProvider, Provider<FirebaseDb> firebaseDbProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<FlockPreferences> prefsProvider, Provider<FlockSession> sessionProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<Context> contextProvider) {
    return new LoginModule_ProvideLoginPresenterFactory(module, dbProvider, firebaseDbProvider, storageControllerProvider, prefsProvider, sessionProvider, mediaUtilsContractProvider, contextProvider);
  }

  /** Proxies {@link LoginModule#provideLoginPresenter(DbHelperImpl, FirebaseDb, StorageController, FlockPreferences, FlockSession, MediaUtilsContract, Context)}. */
  public static LoginContract.Presenter proxyProvideLoginPresenter(LoginModule instance,
      DbHelperImpl db, FirebaseDb firebaseDb, StorageController storageController,
      FlockPreferences prefs, FlockSession session, MediaUtilsContract mediaUtils,
      Context context) {
    // No providers are involved here, so the caller supplies every dependency itself, and the
    // result is not checked for null.
    return instance.provideLoginPresenter(db, firebaseDb, storageController, prefs, session, mediaUtils, context);
  }
}

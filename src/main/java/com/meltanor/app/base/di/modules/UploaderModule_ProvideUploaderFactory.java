/*
 * Supplies Uploader by fetching a Context, FlockPreferences, DbHelperImpl, FirebaseDb and
 * FlockSession from providers and handing them to UploaderModule.provideUploader. Fields are set
 * once at construction and read on each get, which throws NullPointerException if the module
 * returns null. The static proxy takes the same five values directly and returns whatever the
 * module gives, unchecked.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.ud.Uploader;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UploaderModule_ProvideUploaderFactory implements Factory<Uploader> {
  private final UploaderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FlockPreferences> flockPreferencesProvider;

  private final Provider<DbHelperImpl> dbHelperProvider;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockSession> sessionProvider;

  /**
   * Stores the providers without calling them; dependencies are first requested when get runs.
   */
  public UploaderModule_ProvideUploaderFactory(UploaderModule module,
      Provider<Context> contextProvider, Provider<FlockPreferences> flockPreferencesProvider,
      Provider<DbHelperImpl> dbHelperProvider, Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flockPreferencesProvider = flockPreferencesProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.firebaseDbProvider = firebaseDbProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Keeps no instance, so each call builds a fresh Uploader through the module. The five providers
   * are read in parameter order, with dbHelper fetched before firebaseDb, even though the Uploader
   * constructor receives them the other way round.
   */
  @Override
  public Uploader get() {
    return Preconditions.checkNotNull(
        module.provideUploader(
            contextProvider.get(), flockPreferencesProvider.get(), dbHelperProvider.get(), firebaseDbProvider.get(), sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same effect as the constructor, offered as a static entry point taking identical arguments.
   */
  public static Factory<Uploader> create(UploaderModule module, Provider<Context> contextProvider,
      Provider<FlockPreferences> flockPreferencesProvider, Provider<DbHelperImpl> dbHelperProvider,
      Provider<FirebaseDb> firebaseDbProvider, Provider<FlockSession> sessionProvider) {
    return new UploaderModule_ProvideUploaderFactory(module, contextProvider, flockPreferencesProvider, dbHelperProvider, firebaseDbProvider, sessionProvider);
  }

  /** Proxies {@link UploaderModule#provideUploader(Context, FlockPreferences, DbHelperImpl, FirebaseDb, FlockSession)}. */
  public static Uploader proxyProvideUploader(UploaderModule instance, Context context,
      FlockPreferences flockPreferences, DbHelperImpl dbHelper, FirebaseDb firebaseDb,
      FlockSession flockSession) {
    return instance.provideUploader(context, flockPreferences, dbHelper, firebaseDb, flockSession);
  }
}

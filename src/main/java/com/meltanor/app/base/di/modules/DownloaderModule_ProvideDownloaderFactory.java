/*
 * Builds a Downloader on demand by pulling a Context, FlockPreferences, DbHelperImpl, FirebaseDb
 * and FlockSession from their providers and passing them to DownloaderModule.provideDownloader.
 * The constructor and create only store the module and providers, so no dependency is fetched
 * until get runs. get rejects a null result, while the static proxy calls the same module method
 * with caller-supplied values and no null check.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.ud.Downloader;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloaderModule_ProvideDownloaderFactory implements Factory<Downloader> {
  /**
   * Module whose provideDownloader builds each Downloader that get returns.
   */
  private final DownloaderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FlockPreferences> flockPreferencesProvider;

  private final Provider<DbHelperImpl> dbHelperProvider;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockSession> sessionProvider;

  /**
   * Only stores references; no provider is called here, so creating this factory triggers no
   * dependency work.
   */
  public DownloaderModule_ProvideDownloaderFactory(DownloaderModule module,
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
   * This class keeps no instance, so each call fetches all five dependencies again and runs the
   * module method anew. The providers are read left to right in the module method's parameter
   * order. A null from the module ends in a NullPointerException carrying the message below.
   */
  @Override
  public Downloader get() {
    return Preconditions.checkNotNull(
        module.provideDownloader(
            contextProvider.get(), flockPreferencesProvider.get(), dbHelperProvider.get(), firebaseDbProvider.get(), sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Downloader> create(DownloaderModule module,
      Provider<Context> contextProvider, Provider<FlockPreferences> flockPreferencesProvider,
      Provider<DbHelperImpl> dbHelperProvider, Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockSession> sessionProvider) {
    return new DownloaderModule_ProvideDownloaderFactory(module, contextProvider, flockPreferencesProvider, dbHelperProvider, firebaseDbProvider, sessionProvider);
  }

  /** Proxies {@link DownloaderModule#provideDownloader(Context, FlockPreferences, DbHelperImpl, FirebaseDb, FlockSession)}. */
  public static Downloader proxyProvideDownloader(DownloaderModule instance, Context context,
      FlockPreferences settings, DbHelperImpl dbHelper, FirebaseDb firebaseDb,
      FlockSession flockSession) {
    return instance.provideDownloader(context, settings, dbHelper, firebaseDb, flockSession);
  }
}

/*
 * Supplies StorageController by gathering eight dependencies from their providers and passing them
 * to StorageControllerModule.provideStorageController. Construction and create only store the
 * module and providers; the dependencies are read each time get runs. The Uploader and Downloader
 * providers in turn pull FlockPreferences, DbHelperImpl, FirebaseDb and FlockSession, so one get
 * can reach the same underlying providers several times, and sharing depends on how those
 * providers are scoped. The static proxy runs the module method with caller values and no null
 * check.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.db.ud.Downloader;
import com.meltanor.app.db.ud.Uploader;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageControllerModule_ProvideStorageControllerFactory implements Factory<StorageController> {
  private final StorageControllerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MediaUtilsContract> mediaUtilsProvider;

  private final Provider<FlockPreferences> flockPreferencesProvider;

  private final Provider<DbHelperImpl> dbHelperProvider;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockSession> sessionProvider;

  /**
   * Source of the Uploader handed to the controller; UploaderModule builds it from the same kinds
   * of dependencies that this factory also takes directly.
   */
  private final Provider<Uploader> uploaderProvider;

  private final Provider<Downloader> downloaderProvider;

  /**
   * Only stores references; a null provider would surface later as a NullPointerException inside
   * get, not here.
   */
  public StorageControllerModule_ProvideStorageControllerFactory(StorageControllerModule module,
      Provider<Context> contextProvider, Provider<MediaUtilsContract> mediaUtilsProvider,
      Provider<FlockPreferences> flockPreferencesProvider,
      Provider<DbHelperImpl> dbHelperProvider, Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockSession> sessionProvider, Provider<Uploader> uploaderProvider,
      Provider<Downloader> downloaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mediaUtilsProvider = mediaUtilsProvider;
    this.flockPreferencesProvider = flockPreferencesProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.firebaseDbProvider = firebaseDbProvider;
    this.sessionProvider = sessionProvider;
    this.uploaderProvider = uploaderProvider;
    this.downloaderProvider = downloaderProvider;
  }

  /**
   * Fetches dependencies left to right, so the Context is read first and the Downloader last; a
   * null controller from the module throws NullPointerException with the message below.
   */
  @Override
  public StorageController get() {
    return Preconditions.checkNotNull(
        module.provideStorageController(contextProvider.get(), mediaUtilsProvider.get(), flockPreferencesProvider.get(), dbHelperProvider.get(), firebaseDbProvider.get(), sessionProvider.get(), uploaderProvider.get(), downloaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StorageController> create(StorageControllerModule module,
      Provider<Context> contextProvider, Provider<MediaUtilsContract> mediaUtilsProvider,
      Provider<FlockPreferences> flockPreferencesProvider,
      Provider<DbHelperImpl> dbHelperProvider, Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockSession> sessionProvider, Provider<Uploader> uploaderProvider,
      Provider<Downloader> downloaderProvider) {
    return new StorageControllerModule_ProvideStorageControllerFactory(module, contextProvider, mediaUtilsProvider, flockPreferencesProvider, dbHelperProvider, firebaseDbProvider, sessionProvider, uploaderProvider, downloaderProvider);
  }

  /** Proxies {@link StorageControllerModule#provideStorageController(Context, MediaUtilsContract, FlockPreferences, DbHelperImpl, FirebaseDb, FlockSession, Uploader, Downloader)}. */
  public static StorageController proxyProvideStorageController(StorageControllerModule instance,
      Context context, MediaUtilsContract mediaUtilsContract, FlockPreferences flockPreferences,
      DbHelperImpl dbHelper, FirebaseDb firebaseDb, FlockSession flockSession, Uploader uploader,
      Downloader downloader) {
    // Direct call with caller-supplied objects; nothing is fetched from providers and the result
    // is not null-checked.
    return instance.provideStorageController(context, mediaUtilsContract, flockPreferences, dbHelper, firebaseDb, flockSession, uploader, downloader);
  }
}

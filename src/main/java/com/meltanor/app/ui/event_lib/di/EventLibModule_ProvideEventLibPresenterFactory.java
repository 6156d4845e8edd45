/*
 * Dagger factory for the presenter binding: it keeps one Provider per dependency, and each get()
 * pulls a value from every provider and passes them to EventLibModule.provideEventLibPresenter.
 * The factory caches nothing itself, so every get() call runs the module method again. The static
 * create method builds the factory from the same arguments as the constructor.
 * proxyProvideEventLibPresenter calls the module directly when the caller already holds the
 * dependencies.
 */
package com.meltanor.app.ui.event_lib.di;

import android.content.Context;

import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.event_lib.EventLibContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventLibModule_ProvideEventLibPresenterFactory implements Factory<EventLibContract.Presenter> {
  /**
   * The provides method is an instance method, so the module object is needed to call it.
   */
  private final EventLibModule module;

  private final Provider<BillingController> billingControllerProvider;

  private final Provider<StorageController> storageControllerProvider;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockPreferences> settingsProvider;

  private final Provider<FlockSession> sessionProvider;

  private final Provider<MediaUtilsContract> mediaUtilsContractProvider;

  private final Provider<Context> contextProvider;

  /**
   * Providers are stored rather than resolved here, so no dependency is created until get() runs.
   */
  public EventLibModule_ProvideEventLibPresenterFactory(EventLibModule module,
      Provider<BillingController> billingControllerProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<FirebaseDb> firebaseDbProvider, Provider<FlockPreferences> settingsProvider,
      Provider<FlockSession> sessionProvider, Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.billingControllerProvider = billingControllerProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.firebaseDbProvider = firebaseDbProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.mediaUtilsContractProvider = mediaUtilsContractProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EventLibContract.Presenter get() {  
    // Dependencies are fetched in the provides method's parameter order. A null result makes
    // checkNotNull throw a NullPointerException with the message below instead of handing null to
    // the caller.
    return Preconditions.checkNotNull(
        module.provideEventLibPresenter(billingControllerProvider.get(), storageControllerProvider.get(), firebaseDbProvider.get(), settingsProvider.get(), sessionProvider.get(), mediaUtilsContractProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for building the factory; it adds nothing beyond calling the constructor.
   */
  public static Factory<EventLibContract.Presenter> create(EventLibModule module,
      Provider<BillingController> billingControllerProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<FirebaseDb> firebaseDbProvider, Provider<FlockPreferences> settingsProvider,
      Provider<FlockSession> sessionProvider, Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<Context> contextProvider) {  
    return new EventLibModule_ProvideEventLibPresenterFactory(module, billingControllerProvider, storageControllerProvider, firebaseDbProvider, settingsProvider, sessionProvider, mediaUtilsContractProvider, contextProvider);
  }

  /**
   * Calls the module directly with already-resolved values, skipping both the providers and the
   * null check done in get().
   */
  public static EventLibContract.Presenter proxyProvideEventLibPresenter(EventLibModule instance, BillingController billingController, StorageController storageController, FirebaseDb firebaseDb, FlockPreferences settings, FlockSession session, MediaUtilsContract mediaUtils, Context context) {
    return instance.provideEventLibPresenter(billingController, storageController, firebaseDb, settings, session, mediaUtils, context);
  }
}

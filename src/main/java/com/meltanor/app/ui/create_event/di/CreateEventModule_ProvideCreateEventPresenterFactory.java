/*
 * Builds the create-event presenter on demand. get() takes one value from each of the six
 * dependency providers, in the module method's parameter order, passes them to
 * provideCreateEventPresenter, and rejects a null result. The factory keeps no instance, so each
 * get() call builds a new presenter. The static create() wraps the same arguments in a new
 * factory, and proxyProvideCreateEventPresenter calls the module method directly with values
 * already resolved.
 */
package com.meltanor.app.ui.create_event.di;

import android.content.Context;

import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.create_event.CreateEventContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CreateEventModule_ProvideCreateEventPresenterFactory implements Factory<CreateEventContract.Presenter> {
  /**
   * The module instance whose provider method does the actual construction.
   */
  private final CreateEventModule module;

  private final Provider<BillingController> billingControllerProvider;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockPreferences> settingsProvider;

  private final Provider<FlockSession> sessionProvider;

  private final Provider<MediaUtilsContract> mediaUtilsContractProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the module and the providers; no dependency is resolved until get() is called.
   */
  public CreateEventModule_ProvideCreateEventPresenterFactory(CreateEventModule module,
      Provider<BillingController> billingControllerProvider,
      Provider<FirebaseDb> firebaseDbProvider, Provider<FlockPreferences> settingsProvider,
      Provider<FlockSession> sessionProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.billingControllerProvider = billingControllerProvider;
    this.firebaseDbProvider = firebaseDbProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.mediaUtilsContractProvider = mediaUtilsContractProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CreateEventContract.Presenter get() {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(
        module.provideCreateEventPresenter(billingControllerProvider.get(), firebaseDbProvider.get(), settingsProvider.get(), sessionProvider.get(), mediaUtilsContractProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CreateEventContract.Presenter> create(CreateEventModule module,
      Provider<BillingController> billingControllerProvider,
      Provider<FirebaseDb> firebaseDbProvider, Provider<FlockPreferences> settingsProvider,
      Provider<FlockSession> sessionProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<Context> contextProvider) {
    return new CreateEventModule_ProvideCreateEventPresenterFactory(module, billingControllerProvider, firebaseDbProvider, settingsProvider, sessionProvider, mediaUtilsContractProvider, contextProvider);
  }

  public static CreateEventContract.Presenter proxyProvideCreateEventPresenter(
      CreateEventModule instance, BillingController billingController, FirebaseDb firebaseDb,
      FlockPreferences settings, FlockSession session, MediaUtilsContract mediaUtils,
      Context context) {
    // Unlike get(), this path does no null check on the module's result.
    return instance.provideCreateEventPresenter(billingController, firebaseDb, settings, session, mediaUtils, context);
  }
}

/*
 * Factory that creates the edit-event presenter through EditEventModule. It holds the module and
 * one Provider per dependency; each get() asks every provider for a value, passes the seven values
 * to the module method and rejects a null result. This class keeps no presenter of its own, so
 * each get() call builds a new one. The static create method is another way to build the factory,
 * and the static proxy method calls the module directly with values the caller supplies.
 */
package com.meltanor.app.ui.edit_event.di;

import android.content.Context;

import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.edit_event.EditEventContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditEventModule_ProvideEditEventPresenterFactory implements Factory<EditEventContract.Presenter> {
  /**
   * Module whose provider method does the actual construction.
   */
  private final EditEventModule module;

  private final Provider<BillingController> billingControllerProvider;

  private final Provider<StorageController> storageControllerProvider;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockPreferences> settingsProvider;

  private final Provider<FlockSession> sessionProvider;

  private final Provider<MediaUtilsContract> mediaUtilsContractProvider;

  private final Provider<Context> contextProvider;

  public EditEventModule_ProvideEditEventPresenterFactory(
      EditEventModule module,
      Provider<BillingController> billingControllerProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockPreferences> settingsProvider,
      Provider<FlockSession> sessionProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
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

  /**
   * Every provider is asked on each call, in parameter order, so their values reach the
   * constructor in the right positions.
   */
  @Override
  public EditEventContract.Presenter get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideEditEventPresenter(
            billingControllerProvider.get(),
            storageControllerProvider.get(),
            firebaseDbProvider.get(),
            settingsProvider.get(),
            sessionProvider.get(),
            mediaUtilsContractProvider.get(),
            contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor: the arguments are kept, and no provider is asked until get().
   */
  public static Factory<EditEventContract.Presenter> create(
      EditEventModule module,
      Provider<BillingController> billingControllerProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockPreferences> settingsProvider,
      Provider<FlockSession> sessionProvider,
      Provider<MediaUtilsContract> mediaUtilsContractProvider,
      Provider<Context> contextProvider) {
    return new EditEventModule_ProvideEditEventPresenterFactory(
        module,
        billingControllerProvider,
        storageControllerProvider,
        firebaseDbProvider,
        settingsProvider,
        sessionProvider,
        mediaUtilsContractProvider,
        contextProvider);
  }

  /**
   * Calls the module with values given directly, without providers and without the null check;
   * storageCloudController is the FirebaseDb argument.
   */
  public static EditEventContract.Presenter proxyProvideEditEventPresenter(
      EditEventModule instance,
      BillingController billingController,
      StorageController storageController,
      FirebaseDb storageCloudController,
      FlockPreferences settings,
      FlockSession session,
      MediaUtilsContract mediaUtils,
      Context context) {
    return instance.provideEditEventPresenter(
        billingController,
        storageController,
        storageCloudController,
        settings,
        session,
        mediaUtils,
        context);
  }
}

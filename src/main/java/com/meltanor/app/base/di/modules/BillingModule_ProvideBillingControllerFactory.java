package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory that builds a BillingController by drawing each of its four dependencies from its own
 * provider and handing them to BillingModule.provideBillingController. The providers are read on
 * every get(), and because the module method constructs with new, each get() on this factory
 * yields a new BillingControllerImpl; keeping one per component relies on how the component wraps
 * this factory. create() and the constructor take the same arguments in the same order, and the
 * static proxy skips both the provider lookups and the null check.
 */
public final class BillingModule_ProvideBillingControllerFactory implements Factory<BillingController> {
  private final BillingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockPreferences> preferencesProvider;

  private final Provider<FlockSession> sessionProvider;

  public BillingModule_ProvideBillingControllerFactory(
      BillingModule module,
      Provider<Context> contextProvider,
      Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockPreferences> preferencesProvider,
      Provider<FlockSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.firebaseDbProvider = firebaseDbProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public BillingController get() {
    // Providers are called left to right in argument order, context first and session last, so if
    // one throws, the ones after it are never requested; a null controller throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideBillingController(
            contextProvider.get(),
            firebaseDbProvider.get(),
            preferencesProvider.get(),
            sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BillingController> create(
      BillingModule module,
      Provider<Context> contextProvider,
      Provider<FirebaseDb> firebaseDbProvider,
      Provider<FlockPreferences> preferencesProvider,
      Provider<FlockSession> sessionProvider) {
    return new BillingModule_ProvideBillingControllerFactory(
        module, contextProvider, firebaseDbProvider, preferencesProvider, sessionProvider);
  }

  /** Proxies {@link BillingModule#provideBillingController(Context, FirebaseDb, FlockPreferences, FlockSession)}. */
  public static BillingController proxyProvideBillingController(
      BillingModule instance,
      Context context,
      FirebaseDb firebaseDb,
      FlockPreferences preferences,
      FlockSession session) {
    return instance.provideBillingController(context, firebaseDb, preferences, session);
  }
}

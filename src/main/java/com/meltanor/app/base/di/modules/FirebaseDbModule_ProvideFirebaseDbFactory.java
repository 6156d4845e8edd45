/*
 * Supplies FirebaseDb instances by fetching a Context and FlockSession from providers and handing
 * them to FirebaseDbModule.provideFirebaseDb. The providers are only stored at construction and
 * are read on each get, which rejects a null result. The static proxy calls the module directly
 * with given values and skips that check.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseDbModule_ProvideFirebaseDbFactory implements Factory<FirebaseDb> {
  private final FirebaseDbModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FlockSession> sessionProvider;

  public FirebaseDbModule_ProvideFirebaseDbFactory(FirebaseDbModule module,
      Provider<Context> contextProvider, Provider<FlockSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public FirebaseDb get() {
    return Preconditions.checkNotNull(
        module.provideFirebaseDb(contextProvider.get(), sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseDb> create(FirebaseDbModule module,
      Provider<Context> contextProvider, Provider<FlockSession> sessionProvider) {
    return new FirebaseDbModule_ProvideFirebaseDbFactory(module, contextProvider, sessionProvider);
  }

  /** Proxies {@link FirebaseDbModule#provideFirebaseDb(Context, FlockSession)}. */
  public static FirebaseDb proxyProvideFirebaseDb(FirebaseDbModule instance, Context context,
      FlockSession flockSession) {
    return instance.provideFirebaseDb(context, flockSession);
  }
}

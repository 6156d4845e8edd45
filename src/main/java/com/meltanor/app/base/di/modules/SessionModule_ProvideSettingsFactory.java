/*
 * Supplies FlockSession by reading a Context from its provider on each get and passing it to
 * SessionModule.provideSettings, which builds a FlockSessionImpl; a null result throws
 * NullPointerException.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.firebase.FlockSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideSettingsFactory implements Factory<FlockSession> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  public SessionModule_ProvideSettingsFactory(SessionModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached here, so each call yields a new session object from the module. The
   * FirebaseDb, Uploader and Downloader factories all take a FlockSession provider, so whether
   * they share one session depends on that provider.
   */
  @Override
  public FlockSession get() {
    return Preconditions.checkNotNull(
        module.provideSettings(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlockSession> create(SessionModule module,
      Provider<Context> contextProvider) {
    return new SessionModule_ProvideSettingsFactory(module, contextProvider);
  }

  /** Proxies {@link SessionModule#provideSettings(Context)}. */
  public static FlockSession proxyProvideSettings(SessionModule instance, Context context) {
    return instance.provideSettings(context);
  }
}

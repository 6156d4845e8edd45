/*
 * Supplies FlockPreferences by reading a Context from its provider at each get and passing it to
 * PreferencesModule.provideSettings, rejecting a null result with NullPointerException.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.common.FlockPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvideSettingsFactory implements Factory<FlockPreferences> {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public PreferencesModule_ProvideSettingsFactory(PreferencesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Keeps no instance, so each call constructs a new FlockPreferences through the module.
   */
  @Override
  public FlockPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSettings(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlockPreferences> create(PreferencesModule module,
      Provider<Context> contextProvider) {
    return new PreferencesModule_ProvideSettingsFactory(module, contextProvider);
  }

  /** Proxies {@link PreferencesModule#provideSettings(Context)}. */
  public static FlockPreferences proxyProvideSettings(PreferencesModule instance,
      Context context) {
    // Direct call with a caller-given Context; unlike get, a null return passes through unchecked.
    return instance.provideSettings(context);
  }
}

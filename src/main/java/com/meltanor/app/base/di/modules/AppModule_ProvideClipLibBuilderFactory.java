/*
 * Supplies the ClipLibActivity entry of the builder map: get() draws a ClipLibComponent.Builder
 * from builderProvider, routes it through AppModule.provideClipLibBuilder and returns it as a
 * ViewComponentBuilder.
 */
package com.meltanor.app.base.di.modules;

import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.clip_lib.di.ClipLibComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideClipLibBuilderFactory implements Factory<ViewComponentBuilder> {
  private final AppModule module;

  private final Provider<ClipLibComponent.Builder> builderProvider;

  public AppModule_ProvideClipLibBuilderFactory(AppModule module, Provider<ClipLibComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder get() {
    // If the module method returns null, checkNotNull throws NullPointerException with this
    // message; the provider is queried on every call since nothing is cached, and the static proxy
    // calls the module without the check.
    return Preconditions.checkNotNull(
        module.provideClipLibBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewComponentBuilder> create(AppModule module, Provider<ClipLibComponent.Builder> builderProvider) {
    return new AppModule_ProvideClipLibBuilderFactory(module, builderProvider);
  }

  /** Proxies {@link AppModule#provideClipLibBuilder(ClipLibComponent.Builder)}. */
  public static ViewComponentBuilder proxyProvideClipLibBuilder(AppModule instance, ClipLibComponent.Builder builder) {
    return instance.provideClipLibBuilder(builder);
  }
}

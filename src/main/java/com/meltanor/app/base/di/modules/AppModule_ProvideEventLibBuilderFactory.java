/*
 * Supplies the EventLibActivity entry of the builder map: get() fetches an
 * EventLibComponent.Builder from builderProvider, passes it to AppModule.provideEventLibBuilder
 * and returns it as a ViewComponentBuilder.
 */
package com.meltanor.app.base.di.modules;

import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.event_lib.di.EventLibComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideEventLibBuilderFactory implements Factory<ViewComponentBuilder> {
  private final AppModule module;

  private final Provider<EventLibComponent.Builder> builderProvider;

  public AppModule_ProvideEventLibBuilderFactory(AppModule module, Provider<EventLibComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder get() {
    // A null from the module method ends in NullPointerException with this message; the provider
    // is asked again on every call, and the static proxy reaches the module method with no null
    // check.
    return Preconditions.checkNotNull(
        module.provideEventLibBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewComponentBuilder> create(AppModule module, Provider<EventLibComponent.Builder> builderProvider) {
    return new AppModule_ProvideEventLibBuilderFactory(module, builderProvider);
  }

  /** Proxies {@link AppModule#provideEventLibBuilder(EventLibComponent.Builder)}. */
  public static ViewComponentBuilder proxyProvideEventLibBuilder(AppModule instance, EventLibComponent.Builder builder) {
    return instance.provideEventLibBuilder(builder);
  }
}

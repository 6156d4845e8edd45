/*
 * Supplies the CreateEventActivity entry of the builder map, despite the StartEvent name: get()
 * takes a CreateEventComponent.Builder from builderProvider, passes it to
 * AppModule.provideStartEventComponentBuilder and returns it as a ViewComponentBuilder.
 */
package com.meltanor.app.base.di.modules;

import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.create_event.di.CreateEventComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStartEventComponentBuilderFactory implements Factory<ViewComponentBuilder> {
  private final AppModule module;

  private final Provider<CreateEventComponent.Builder> builderProvider;

  public AppModule_ProvideStartEventComponentBuilderFactory(AppModule module, Provider<CreateEventComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder get() {
    // A null result throws NullPointerException with this message; since nothing is kept between
    // calls, every get() asks the provider for a builder again, and
    // proxyProvideStartEventComponentBuilder skips this check.
    return Preconditions.checkNotNull(
        module.provideStartEventComponentBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewComponentBuilder> create(AppModule module, Provider<CreateEventComponent.Builder> builderProvider) {
    return new AppModule_ProvideStartEventComponentBuilderFactory(module, builderProvider);
  }

  /** Proxies {@link AppModule#provideStartEventComponentBuilder(CreateEventComponent.Builder)}. */
  public static ViewComponentBuilder proxyProvideStartEventComponentBuilder(AppModule instance, CreateEventComponent.Builder builder) {
    return instance.provideStartEventComponentBuilder(builder);
  }
}

/*
 * Supplies the EditEventActivity entry of the builder map: get() obtains an
 * EditEventComponent.Builder from builderProvider, hands it to AppModule.provideEditEventBuilder
 * and returns the result typed as ViewComponentBuilder.
 */
package com.meltanor.app.base.di.modules;

import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.edit_event.di.EditEventComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideEditEventBuilderFactory implements Factory<ViewComponentBuilder> {
  private final AppModule module;

  private final Provider<EditEventComponent.Builder> builderProvider;

  public AppModule_ProvideEditEventBuilderFactory(AppModule module, Provider<EditEventComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder get() {
    // checkNotNull raises NullPointerException with this message on a null result; each get()
    // reads the provider anew because nothing is stored, and proxyProvideEditEventBuilder bypasses
    // the check.
    return Preconditions.checkNotNull(
        module.provideEditEventBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewComponentBuilder> create(AppModule module, Provider<EditEventComponent.Builder> builderProvider) {
    return new AppModule_ProvideEditEventBuilderFactory(module, builderProvider);
  }

  /** Proxies {@link AppModule#provideEditEventBuilder(EditEventComponent.Builder)}. */
  public static ViewComponentBuilder proxyProvideEditEventBuilder(AppModule instance, EditEventComponent.Builder builder) {
    return instance.provideEditEventBuilder(builder);
  }
}

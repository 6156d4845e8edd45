/*
 * Supplies the CamActivity entry of the builder map: get() takes a CamComponent.Builder from
 * builderProvider, passes it through AppModule.provideCamComponentBuilder and returns it typed as
 * ViewComponentBuilder.
 */
package com.meltanor.app.base.di.modules;

import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.camera.di.CamComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCamComponentBuilderFactory implements Factory<ViewComponentBuilder> {
  private final AppModule module;

  private final Provider<CamComponent.Builder> builderProvider;

  public AppModule_ProvideCamComponentBuilderFactory(AppModule module, Provider<CamComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder get() {
    // checkNotNull turns a null result into a NullPointerException with this message; nothing is
    // cached, so each get() asks the provider again, and the static proxy below skips the check.
    return Preconditions.checkNotNull(
        module.provideCamComponentBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewComponentBuilder> create(AppModule module, Provider<CamComponent.Builder> builderProvider) {
    return new AppModule_ProvideCamComponentBuilderFactory(module, builderProvider);
  }

  /** Proxies {@link AppModule#provideCamComponentBuilder(CamComponent.Builder)}. */
  public static ViewComponentBuilder proxyProvideCamComponentBuilder(AppModule instance, CamComponent.Builder builder) {
    return instance.provideCamComponentBuilder(builder);
  }
}

/*
 * Supplies the LoginActivity entry of the builder map: get() pulls a LoginComponent.Builder from
 * builderProvider, passes it through AppModule.provideLoginComponentBuilder and returns that
 * builder as a ViewComponentBuilder.
 */
package com.meltanor.app.base.di.modules;

import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.login.di.LoginComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLoginComponentBuilderFactory implements Factory<ViewComponentBuilder> {
  private final AppModule module;

  private final Provider<LoginComponent.Builder> builderProvider;

  public AppModule_ProvideLoginComponentBuilderFactory(AppModule module, Provider<LoginComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder get() {
    // checkNotNull converts a null result into NullPointerException carrying this message; no
    // value is cached, so each get() calls the provider again, and the proxy below leaves out the
    // check.
    return Preconditions.checkNotNull(
        module.provideLoginComponentBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewComponentBuilder> create(AppModule module, Provider<LoginComponent.Builder> builderProvider) {
    return new AppModule_ProvideLoginComponentBuilderFactory(module, builderProvider);
  }

  /** Proxies {@link AppModule#provideLoginComponentBuilder(LoginComponent.Builder)}. */
  public static ViewComponentBuilder proxyProvideLoginComponentBuilder(AppModule instance, LoginComponent.Builder builder) {
    return instance.provideLoginComponentBuilder(builder);
  }
}

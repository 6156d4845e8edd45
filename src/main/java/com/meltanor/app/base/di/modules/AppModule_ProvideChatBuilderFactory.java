/*
 * Supplies the ChatActivity entry of the builder map: get() takes a ChatComponent.Builder from
 * builderProvider, passes it to AppModule.provideChatBuilder, and returns that object as a
 * ViewComponentBuilder.
 */
package com.meltanor.app.base.di.modules;

import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.chat.di.ChatComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChatBuilderFactory implements Factory<ViewComponentBuilder> {
  private final AppModule module;

  private final Provider<ChatComponent.Builder> builderProvider;

  public AppModule_ProvideChatBuilderFactory(AppModule module, Provider<ChatComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder get() {
    // A null return from the module method throws NullPointerException with this message; no
    // result is kept, so every call requests a builder from the provider again, and the proxy
    // below omits this check.
    return Preconditions.checkNotNull(
        module.provideChatBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewComponentBuilder> create(AppModule module, Provider<ChatComponent.Builder> builderProvider) {
    return new AppModule_ProvideChatBuilderFactory(module, builderProvider);
  }

  /** Proxies {@link AppModule#provideChatBuilder(ChatComponent.Builder)}. */
  public static ViewComponentBuilder proxyProvideChatBuilder(AppModule instance, ChatComponent.Builder builder) {
    return instance.provideChatBuilder(builder);
  }
}

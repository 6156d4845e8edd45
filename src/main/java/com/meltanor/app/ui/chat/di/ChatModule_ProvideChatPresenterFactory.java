/*
 * Wraps ChatModule.provideChatPresenter as a Factory, so the graph can build a presenter when
 * asked. Each get() takes one value from each of the five providers, in the module method's
 * parameter order, and passes them to the module. It throws if the module returns null. The static
 * create method builds the factory. The proxy method calls the module directly with values that
 * are already resolved, and it skips the null check.
 */
package com.meltanor.app.ui.chat.di;

import android.content.Context;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.chat.ChatContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_ProvideChatPresenterFactory implements Factory<ChatContract.Presenter> {
  /**
   * Module instance whose provider method is called each time; holding it lets get() run the
   * method again on every request.
   */
  private final ChatModule module;

  private final Provider<FirebaseDb> firebaseDbProvider;

  private final Provider<FlockSession> flockSessionProvider;

  private final Provider<FlockPreferences> flockPreferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MediaUtilsContract> mediaUtilsProvider;

  public ChatModule_ProvideChatPresenterFactory(ChatModule module,
      Provider<FirebaseDb> firebaseDbProvider, Provider<FlockSession> flockSessionProvider,
      Provider<FlockPreferences> flockPreferencesProvider, Provider<Context> contextProvider,
      Provider<MediaUtilsContract> mediaUtilsProvider) {
    this.module = module;
    this.firebaseDbProvider = firebaseDbProvider;
    this.flockSessionProvider = flockSessionProvider;
    this.flockPreferencesProvider = flockPreferencesProvider;
    this.contextProvider = contextProvider;
    this.mediaUtilsProvider = mediaUtilsProvider;
  }

  /**
   * Nothing is cached here: every call runs the module method again, and that method builds a new
   * ChatPresenter each time.
   */
  @Override
  public ChatContract.Presenter get() {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideChatPresenter(
            firebaseDbProvider.get(),
            flockSessionProvider.get(),
            flockPreferencesProvider.get(),
            contextProvider.get(),
            mediaUtilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatContract.Presenter> create(ChatModule module,
      Provider<FirebaseDb> firebaseDbProvider, Provider<FlockSession> flockSessionProvider,
      Provider<FlockPreferences> flockPreferencesProvider, Provider<Context> contextProvider,
      Provider<MediaUtilsContract> mediaUtilsProvider) {
    return new ChatModule_ProvideChatPresenterFactory(module, firebaseDbProvider, flockSessionProvider, flockPreferencesProvider, contextProvider, mediaUtilsProvider);
  }

  /**
   * Unlike get(), this path applies no null check to the module's result, and the caller must
   * resolve all five dependencies itself.
   */
  public static ChatContract.Presenter proxyProvideChatPresenter(ChatModule module,
      FirebaseDb firebaseDb, FlockSession flockSession, FlockPreferences flockPreferences,
      Context context, MediaUtilsContract mediaUtils) {
    return module.provideChatPresenter(firebaseDb, flockSession, flockPreferences, context, mediaUtils);
  }
}

/*
 * Fills ChatActivity's package-private mPresenter field from a Provider. injectMembers rejects a
 * null instance with a NullPointerException, while the static injectMPresenter makes the same
 * assignment with no null check. Each call takes a new provider.get() result.
 */
package com.meltanor.app.ui.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<ChatContract.Presenter> mPresenterProvider;

  public ChatActivity_MembersInjector(Provider<ChatContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChatActivity> create(
      Provider<ChatContract.Presenter> mPresenterProvider) {
    return new ChatActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      ChatActivity instance, Provider<ChatContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Sets a ChatFragment's presenter field from a provider. injectMembers throws NullPointerException
 * for a null fragment; the static injectMPresenter makes the same assignment without that check.
 */
package com.meltanor.app.ui.chat.fragments;

import com.meltanor.app.ui.chat.ChatContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ChatContract.Presenter> mPresenterProvider;

  public ChatFragment_MembersInjector(Provider<ChatContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChatFragment> create(
      Provider<ChatContract.Presenter> mPresenterProvider) {
    return new ChatFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because mPresenter is package-visible and this class sits in the
    // fragment's package.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(ChatFragment instance,
      Provider<ChatContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

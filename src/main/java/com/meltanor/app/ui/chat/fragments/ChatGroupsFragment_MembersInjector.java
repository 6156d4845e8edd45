/*
 * Assigns a ChatGroupsFragment's presenter field from a provider. injectMembers throws
 * NullPointerException for a null fragment before it asks the provider; the static
 * injectMPresenter makes the same assignment with no such check. Direct field access works because
 * mPresenter is package-visible and this class shares the fragment's package.
 */
package com.meltanor.app.ui.chat.fragments;

import com.meltanor.app.ui.chat.ChatContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatGroupsFragment_MembersInjector implements MembersInjector<ChatGroupsFragment> {
  private final Provider<ChatContract.Presenter> mPresenterProvider;

  public ChatGroupsFragment_MembersInjector(Provider<ChatContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChatGroupsFragment> create(
      Provider<ChatContract.Presenter> mPresenterProvider) {
    return new ChatGroupsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChatGroupsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(ChatGroupsFragment instance,
      Provider<ChatContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

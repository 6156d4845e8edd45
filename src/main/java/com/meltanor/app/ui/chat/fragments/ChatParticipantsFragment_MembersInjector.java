/*
 * Dagger member injection for ChatParticipantsFragment: create wraps a Provider of
 * ChatContract.Presenter, and injectMembers or the static injectMPresenter takes one presenter
 * from it with get() and writes it into the fragment's mPresenter field.
 */
package com.meltanor.app.ui.chat.fragments;

import com.meltanor.app.ui.chat.ChatContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the shared presenter into ChatParticipantsFragment's field, which therefore cannot be
 * private.
 */
public final class ChatParticipantsFragment_MembersInjector implements MembersInjector<ChatParticipantsFragment> {
  private final Provider<ChatContract.Presenter> mPresenterProvider;

  public ChatParticipantsFragment_MembersInjector(Provider<ChatContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChatParticipantsFragment> create(
      Provider<ChatContract.Presenter> mPresenterProvider) {
    return new ChatParticipantsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChatParticipantsFragment instance) {
    // A null fragment is rejected up front with this message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(ChatParticipantsFragment instance,
      Provider<ChatContract.Presenter> mPresenterProvider) {
    // Unlike injectMembers, this static form makes no null check, so a null instance fails with a
    // plain NullPointerException at this assignment.
    instance.mPresenter = mPresenterProvider.get();
  }
}

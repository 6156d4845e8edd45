/*
 * Fills the fragment's mPresenter field from a Dagger provider. injectMembers rejects a null
 * fragment, and the static injectMPresenter does the same assignment without that check.
 */
package com.meltanor.app.ui.event_lib.fragments;

import com.meltanor.app.ui.event_lib.EventLibContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventLibFragment_MembersInjector implements MembersInjector<EventLibFragment> {
  private final Provider<EventLibContract.Presenter> mPresenterProvider;

  public EventLibFragment_MembersInjector(Provider<EventLibContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EventLibFragment> create(
      Provider<EventLibContract.Presenter> mPresenterProvider) {
    return new EventLibFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EventLibFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether a fresh presenter is created depends on the
    // provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(EventLibFragment instance,
      Provider<EventLibContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Fills EventMainFragment's presenter field from a Provider. Each injection asks the provider for
 * an instance, so whether fragments share a presenter depends on how that provider is scoped.
 * injectMembers rejects a null fragment with NullPointerException.
 */
package com.meltanor.app.ui.create_event.fragments;

import com.meltanor.app.ui.create_event.CreateEventContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventMainFragment_MembersInjector
    implements MembersInjector<EventMainFragment> {
  private final Provider<CreateEventContract.Presenter> mPresenterProvider;

  public EventMainFragment_MembersInjector(
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EventMainFragment> create(
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    return new EventMainFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EventMainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Performs the same assignment as injectMembers but has no null check on the instance.
   */
  public static void injectMPresenter(
      EventMainFragment instance, Provider<CreateEventContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

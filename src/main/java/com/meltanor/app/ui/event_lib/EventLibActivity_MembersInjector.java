/*
 * Fills EventLibActivity's package-visible mPresenter field from a Dagger provider. injectMembers
 * throws NullPointerException for a null activity, while the static injectMPresenter sets the
 * field with no such check. Each call takes a new get() from the provider, so whether activities
 * share a presenter depends on how that provider is bound.
 */
package com.meltanor.app.ui.event_lib;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventLibActivity_MembersInjector implements MembersInjector<EventLibActivity> {
  private final Provider<EventLibContract.Presenter> mPresenterProvider;

  public EventLibActivity_MembersInjector(Provider<EventLibContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EventLibActivity> create(
      Provider<EventLibContract.Presenter> mPresenterProvider) {
    return new EventLibActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EventLibActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      EventLibActivity instance, Provider<EventLibContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Fills ExportsFragment's presenter field from a Dagger Provider, calling get() on every
 * injection, so whether fragments share one presenter depends on how the provider is scoped.
 */
package com.meltanor.app.ui.event_lib.fragments;

import com.meltanor.app.ui.event_lib.EventLibContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExportsFragment_MembersInjector implements MembersInjector<ExportsFragment> {
  private final Provider<EventLibContract.Presenter> mPresenterProvider;

  public ExportsFragment_MembersInjector(Provider<EventLibContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ExportsFragment> create(
          Provider<EventLibContract.Presenter> mPresenterProvider) {
    return new ExportsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ExportsFragment instance) {
    // A null fragment fails at once with a message that names the cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form for callers that hold the provider but no injector; unlike injectMembers it does
   * no null check.
   */
  public static void injectMPresenter(ExportsFragment instance,
      Provider<EventLibContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

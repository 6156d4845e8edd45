/*
 * Fills PurchaseEventLibFragment's presenter field from a Dagger Provider, calling get() on each
 * injection, so whether it shares a presenter with other fragments depends on how the provider is
 * scoped.
 */
package com.meltanor.app.ui.event_lib.fragments;

import com.meltanor.app.ui.event_lib.EventLibContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseEventLibFragment_MembersInjector implements MembersInjector<PurchaseEventLibFragment> {
  private final Provider<EventLibContract.Presenter> mPresenterProvider;

  public PurchaseEventLibFragment_MembersInjector(
      Provider<EventLibContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PurchaseEventLibFragment> create(
          Provider<EventLibContract.Presenter> mPresenterProvider) {
    return new PurchaseEventLibFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PurchaseEventLibFragment instance) {
    // A null fragment fails at once with a clear message rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form used without an injector instance; unlike injectMembers it skips the null check.
   */
  public static void injectMPresenter(PurchaseEventLibFragment instance,
      Provider<EventLibContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

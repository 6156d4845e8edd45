/*
 * Fills the presenter field of a SettingsEventLibFragment from a Dagger provider. injectMembers
 * rejects a null fragment, while the static injectMPresenter sets the field without that check.
 */
package com.meltanor.app.ui.event_lib.fragments;

import com.meltanor.app.ui.event_lib.EventLibContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsEventLibFragment_MembersInjector implements MembersInjector<SettingsEventLibFragment> {
  /**
   * The provider is queried once per injection, so each fragment gets whatever it returns at that
   * moment.
   */
  private final Provider<EventLibContract.Presenter> mPresenterProvider;

  public SettingsEventLibFragment_MembersInjector(
      Provider<EventLibContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingsEventLibFragment> create(
      Provider<EventLibContract.Presenter> mPresenterProvider) {
    return new SettingsEventLibFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SettingsEventLibFragment instance) {
    // Fails fast with a clear message instead of failing at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(SettingsEventLibFragment instance,
      Provider<EventLibContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

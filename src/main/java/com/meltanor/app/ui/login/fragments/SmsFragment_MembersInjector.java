/*
 * Assigns the presenter to SmsFragment's injected field from a Provider, either through the
 * MembersInjector instance or the static helper.
 */
package com.meltanor.app.ui.login.fragments;

import com.meltanor.app.ui.login.LoginContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsFragment_MembersInjector implements MembersInjector<SmsFragment> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public SmsFragment_MembersInjector(Provider<LoginContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SmsFragment> create(Provider<LoginContract.Presenter> mPresenterProvider) {
    return new SmsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SmsFragment instance) {
    // Rejects a null fragment with a named message before touching its field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form of the same assignment, with no null check on instance.
   */
  public static void injectMPresenter(SmsFragment instance,
      Provider<LoginContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

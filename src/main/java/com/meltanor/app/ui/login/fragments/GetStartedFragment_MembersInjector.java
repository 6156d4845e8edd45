/*
 * Sets GetStartedFragment's presenter field from a Provider. Each injection asks the provider
 * again, so whether the fragments share one presenter instance depends on how that provider is
 * bound.
 */
package com.meltanor.app.ui.login.fragments;

import com.meltanor.app.ui.login.LoginContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetStartedFragment_MembersInjector
    implements MembersInjector<GetStartedFragment> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public GetStartedFragment_MembersInjector(Provider<LoginContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<GetStartedFragment> create(
      Provider<LoginContract.Presenter> mPresenterProvider) {
    return new GetStartedFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(GetStartedFragment instance) {
    // Rejects a null fragment at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static single-field form; it skips the null check that injectMembers does.
   */
  public static void injectMPresenter(
      GetStartedFragment instance, Provider<LoginContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

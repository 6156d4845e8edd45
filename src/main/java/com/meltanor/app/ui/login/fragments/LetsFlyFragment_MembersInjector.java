/*
 * Sets LetsFlyFragment's presenter field from a Provider. injectMembers rejects a null fragment
 * and then stores whatever the provider returns. The static injectMPresenter does the same
 * assignment without the null check.
 */
package com.meltanor.app.ui.login.fragments;

import com.meltanor.app.ui.login.LoginContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LetsFlyFragment_MembersInjector implements MembersInjector<LetsFlyFragment> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public LetsFlyFragment_MembersInjector(Provider<LoginContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LetsFlyFragment> create(
      Provider<LoginContract.Presenter> mPresenterProvider) {
    return new LetsFlyFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LetsFlyFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so reinjecting can store a different presenter.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      LetsFlyFragment instance, Provider<LoginContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

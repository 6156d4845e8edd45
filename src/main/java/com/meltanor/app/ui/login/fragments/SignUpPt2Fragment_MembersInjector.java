/*
 * Sets SignUpPt2Fragment.mPresenter from a Dagger Provider; each injection calls get() once, so
 * whether fragments share one presenter depends on that provider's scope.
 */
package com.meltanor.app.ui.login.fragments;

import com.meltanor.app.ui.login.LoginContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpPt2Fragment_MembersInjector implements MembersInjector<SignUpPt2Fragment> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public SignUpPt2Fragment_MembersInjector(Provider<LoginContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SignUpPt2Fragment> create(
      Provider<LoginContract.Presenter> mPresenterProvider) {
    return new SignUpPt2Fragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SignUpPt2Fragment instance) {
    // A null fragment is rejected with a NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      SignUpPt2Fragment instance, Provider<LoginContract.Presenter> mPresenterProvider) {
    // Static path that assigns the field with no null check on the instance.
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Injects the login presenter into SignUpFragment's mPresenter field, calling the stored provider
 * once per injection. injectMembers rejects a null fragment with NullPointerException, while the
 * static injectMPresenter sets the same field without that check.
 */
package com.meltanor.app.ui.login.fragments;

import com.meltanor.app.ui.login.LoginContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public SignUpFragment_MembersInjector(Provider<LoginContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SignUpFragment> create(
      Provider<LoginContract.Presenter> mPresenterProvider) {
    return new SignUpFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mPresenter is package-private in SignUpFragment, which lets this class, in the same package,
    // assign it directly.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      SignUpFragment instance, Provider<LoginContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

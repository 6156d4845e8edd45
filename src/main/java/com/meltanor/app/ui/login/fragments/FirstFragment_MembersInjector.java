/*
 * Sets FirstFragment's presenter field from a Provider. Each call asks the provider again, so
 * whether injections share one presenter depends on how the provider is bound.
 */
package com.meltanor.app.ui.login.fragments;

import com.meltanor.app.ui.login.LoginContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirstFragment_MembersInjector implements MembersInjector<FirstFragment> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public FirstFragment_MembersInjector(Provider<LoginContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FirstFragment> create(
      Provider<LoginContract.Presenter> mPresenterProvider) {
    return new FirstFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FirstFragment instance) {
    // Fails at once on a null fragment instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form for a single field; unlike injectMembers, it does no null check on the instance.
   */
  public static void injectMPresenter(
      FirstFragment instance, Provider<LoginContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

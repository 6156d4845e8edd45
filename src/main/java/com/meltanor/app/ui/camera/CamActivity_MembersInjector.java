/*
 * Sets CamActivity's package-visible mPresenter field from a Provider, taking a new value from the
 * provider on every injection. injectMembers throws NullPointerException for a null activity. The
 * static injectMPresenter does the same assignment without that check.
 */
package com.meltanor.app.ui.camera;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CamActivity_MembersInjector implements MembersInjector<CamActivity> {
  private final Provider<CamContract.Presenter> mPresenterProvider;

  public CamActivity_MembersInjector(Provider<CamContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CamActivity> create(
      Provider<CamContract.Presenter> mPresenterProvider) {
    return new CamActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CamActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      CamActivity instance, Provider<CamContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Fills WidescreenFragment's presenter field from a Provider. injectMembers rejects a null
 * fragment with a NullPointerException and otherwise assigns the result of
 * mPresenterProvider.get(). The static injectMPresenter does the same without the null check.
 * Direct assignment works because mPresenter is package-private and both classes share one
 * package.
 */
package com.meltanor.app.ui.camera.fragment;

import com.meltanor.app.ui.camera.CamContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidescreenFragment_MembersInjector implements MembersInjector<WidescreenFragment> {
  private final Provider<CamContract.Presenter> mPresenterProvider;

  public WidescreenFragment_MembersInjector(Provider<CamContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WidescreenFragment> create(
      Provider<CamContract.Presenter> mPresenterProvider) {
    return new WidescreenFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WidescreenFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      WidescreenFragment instance, Provider<CamContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * A Dagger MembersInjector that sets SquareFragment.mPresenter by calling Provider.get once on
 * each call. injectMembers rejects a null fragment, while the static injectMPresenter does the
 * same assignment without the null check.
 */
package com.meltanor.app.ui.camera.fragment;

import com.meltanor.app.ui.camera.CamContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SquareFragment_MembersInjector implements MembersInjector<SquareFragment> {
  private final Provider<CamContract.Presenter> mPresenterProvider;

  public SquareFragment_MembersInjector(Provider<CamContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SquareFragment> create(
      Provider<CamContract.Presenter> mPresenterProvider) {
    return new SquareFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SquareFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignment works only because mPresenter is not private in SquareFragment.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      SquareFragment instance, Provider<CamContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

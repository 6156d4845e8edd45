/*
 * Sets the fragment's mPresenter from a Provider. injectMembers rejects a null fragment with a
 * NullPointerException, while the static injectMPresenter assigns without that check. Each call
 * takes a fresh get() from the provider, so whether fragments share one presenter depends on how
 * that provider is scoped.
 */
package com.meltanor.app.ui.camera.fragment;

import com.meltanor.app.ui.camera.CamContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PortraitFragment_MembersInjector
    implements MembersInjector<PortraitFragment> {
  private final Provider<CamContract.Presenter> mPresenterProvider;

  public PortraitFragment_MembersInjector(Provider<CamContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PortraitFragment> create(
      Provider<CamContract.Presenter> mPresenterProvider) {
    return new PortraitFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PortraitFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(PortraitFragment instance,
      Provider<CamContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

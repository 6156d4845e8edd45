/*
 * Assigns ClipLibActivity's presenter field from a Provider. This is done either through an
 * instance made by create and its injectMembers, or directly through the static injectMPresenter.
 */
package com.meltanor.app.ui.clip_lib;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClipLibActivity_MembersInjector implements MembersInjector<ClipLibActivity> {
  private final Provider<ClipLibContract.Presenter> mPresenterProvider;

  public ClipLibActivity_MembersInjector(Provider<ClipLibContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClipLibActivity> create(
      Provider<ClipLibContract.Presenter> mPresenterProvider) {
    return new ClipLibActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClipLibActivity instance) {
    // A null activity is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, it does no null check and calls get() on each use, so whether the
   * presenter is shared depends on the provider.
   */
  public static void injectMPresenter(
      ClipLibActivity instance, Provider<ClipLibContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

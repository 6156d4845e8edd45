/*
 * Fills the popup fragment's injected presenter field from a provider, with one get() per
 * injection.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import com.meltanor.app.ui.clip_lib.ClipLibContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClipLibPopupFragment_MembersInjector
    implements MembersInjector<ClipLibPopupFragment> {
  private final Provider<ClipLibContract.Presenter> mPresenterProvider;

  public ClipLibPopupFragment_MembersInjector(Provider<ClipLibContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClipLibPopupFragment> create(
      Provider<ClipLibContract.Presenter> mPresenterProvider) {
    return new ClipLibPopupFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClipLibPopupFragment instance) {
    // A null fragment is rejected with NullPointerException before any assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form that assigns the field without the null check, so a null instance fails on the
   * field write instead.
   */
  public static void injectMPresenter(
      ClipLibPopupFragment instance, Provider<ClipLibContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Assigns ClipLibFragment's presenter field from a provider. injectMembers rejects a null
 * fragment, while the static injectMPresenter writes the same field without that check.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import com.meltanor.app.ui.clip_lib.ClipLibContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClipLibFragment_MembersInjector implements MembersInjector<ClipLibFragment> {
  private final Provider<ClipLibContract.Presenter> mPresenterProvider;

  public ClipLibFragment_MembersInjector(
      Provider<ClipLibContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClipLibFragment> create(
      Provider<ClipLibContract.Presenter> mPresenterProvider) {
    return new ClipLibFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClipLibFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A direct field write requires mPresenter to be non-private in ClipLibFragment; making it
    // private would break this line and the one in injectMPresenter.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      ClipLibFragment instance, Provider<ClipLibContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

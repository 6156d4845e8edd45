/*
 * Puts the edit screen's presenter into FinalPostFragment's non-private mPresenter field, taking
 * one value from the provider on each injection call.
 */
package com.meltanor.app.ui.edit_event.fragments;

import com.meltanor.app.ui.edit_event.EditEventContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinalPostFragment_MembersInjector implements MembersInjector<FinalPostFragment> {
  /**
   * The provider is asked again on every injection; whether each call gives the same presenter
   * depends on its binding.
   */
  private final Provider<EditEventContract.Presenter> mPresenterProvider;

  public FinalPostFragment_MembersInjector(Provider<EditEventContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FinalPostFragment> create(Provider<EditEventContract.Presenter> mPresenterProvider) {
    return new FinalPostFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FinalPostFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * This static form skips the null check, so a null fragment ends in a plain NullPointerException
   * on the assignment.
   */
  public static void injectMPresenter(FinalPostFragment instance,
      Provider<EditEventContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

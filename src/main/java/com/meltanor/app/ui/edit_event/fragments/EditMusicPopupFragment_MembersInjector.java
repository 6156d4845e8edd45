/*
 * Fills the presenter field of an EditMusicPopupFragment from a Provider. injectMembers rejects a
 * null fragment with NullPointerException, while the static injectMPresenter does no such check.
 * Each call takes a new value from Provider.get, so whether fragments share one presenter depends
 * on how that provider is scoped.
 */
package com.meltanor.app.ui.edit_event.fragments;

import com.meltanor.app.ui.edit_event.EditEventContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMusicPopupFragment_MembersInjector implements MembersInjector<EditMusicPopupFragment> {
  private final Provider<EditEventContract.Presenter> mPresenterProvider;

  public EditMusicPopupFragment_MembersInjector(Provider<EditEventContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditMusicPopupFragment> create(Provider<EditEventContract.Presenter> mPresenterProvider) {
    return new EditMusicPopupFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditMusicPopupFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(EditMusicPopupFragment instance,
      Provider<EditEventContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Sets the presenter field of an EditPostFragment from a Provider. The instance method throws
 * NullPointerException for a null fragment, but the static injectMPresenter skips that check.
 * Every call takes a fresh Provider.get, so sharing one presenter across fragments depends on that
 * provider's scope.
 */
package com.meltanor.app.ui.edit_event.fragments;

import com.meltanor.app.ui.edit_event.EditEventContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditPostFragment_MembersInjector implements MembersInjector<EditPostFragment> {
  private final Provider<EditEventContract.Presenter> mPresenterProvider;

  public EditPostFragment_MembersInjector(Provider<EditEventContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditPostFragment> create(Provider<EditEventContract.Presenter> mPresenterProvider) {
    return new EditPostFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditPostFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(EditPostFragment instance,
      Provider<EditEventContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

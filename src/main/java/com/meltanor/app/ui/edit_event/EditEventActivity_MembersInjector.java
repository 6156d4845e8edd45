/*
 * Dagger members injector that sets EditEventActivity's package-visible mPresenter field from a
 * Provider. injectMembers rejects a null instance, while the static injectMPresenter makes the
 * same assignment without that check.
 */
package com.meltanor.app.ui.edit_event;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditEventActivity_MembersInjector implements MembersInjector<EditEventActivity> {
  private final Provider<EditEventContract.Presenter> mPresenterProvider;

  public EditEventActivity_MembersInjector(Provider<EditEventContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditEventActivity> create(
      Provider<EditEventContract.Presenter> mPresenterProvider) {
    return new EditEventActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditEventActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether activities share a presenter depends on the
    // provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(EditEventActivity instance,
      Provider<EditEventContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

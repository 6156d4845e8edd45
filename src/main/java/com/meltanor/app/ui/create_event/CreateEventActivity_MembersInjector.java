/*
 * Sets the activity's presenter field from a Provider. injectMembers throws NullPointerException
 * for a null instance and then assigns mPresenterProvider.get(), while the static injectMPresenter
 * makes the same assignment without that check. Because the field is written directly, mPresenter
 * must stay non-private and in this package.
 */
package com.meltanor.app.ui.create_event;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateEventActivity_MembersInjector implements MembersInjector<CreateEventActivity> {
  private final Provider<CreateEventContract.Presenter> mPresenterProvider;

  public CreateEventActivity_MembersInjector(Provider<CreateEventContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CreateEventActivity> create(
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    return new CreateEventActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CreateEventActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(CreateEventActivity instance,
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Sets the fragment's presenter field from a provider. The constructor, which create wraps, stores
 * the provider, and injectMembers rejects a null fragment with a NullPointerException before
 * assigning one value from Provider.get(). The static injectMPresenter assigns the field the same
 * way, without the null check.
 */
package com.meltanor.app.ui.create_event.fragments;

import com.meltanor.app.ui.create_event.CreateEventContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateEventFragment_MembersInjector implements MembersInjector<CreateEventFragment> {
  private final Provider<CreateEventContract.Presenter> mPresenterProvider;

  public CreateEventFragment_MembersInjector(
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CreateEventFragment> create(
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    return new CreateEventFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CreateEventFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether fragments share one presenter depends on the
    // provider.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(CreateEventFragment instance,
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

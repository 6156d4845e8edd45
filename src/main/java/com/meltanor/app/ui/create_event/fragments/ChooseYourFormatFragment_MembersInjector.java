/*
 * Dagger members injector that sets ChooseYourFormatFragment's package-visible mPresenter from a
 * provider. Each call asks the provider again, so whether repeated injections share one presenter
 * depends on the provider's scope.
 */
package com.meltanor.app.ui.create_event.fragments;

import com.meltanor.app.ui.create_event.CreateEventContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseYourFormatFragment_MembersInjector
implements MembersInjector<ChooseYourFormatFragment> {
  private final Provider<CreateEventContract.Presenter> mPresenterProvider;

  public ChooseYourFormatFragment_MembersInjector(
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChooseYourFormatFragment> create(
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    return new ChooseYourFormatFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseYourFormatFragment instance) {
    // A null instance fails here before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form for setting the field without holding an injector instance.
   */
  public static void injectMPresenter(ChooseYourFormatFragment instance,
      Provider<CreateEventContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Fills CloudProgressFragment's presenter field from a Provider, either through injectMembers,
 * which rejects a null fragment with a NullPointerException, or through the static
 * injectMPresenter, which does no such check. Each injection calls the provider's get, so the
 * provider's scope decides whether fragments share one presenter.
 */
package com.meltanor.app.ui.edit_event.fragments;

import com.meltanor.app.ui.edit_event.EditEventContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudProgressFragment_MembersInjector implements MembersInjector<CloudProgressFragment> {
  private final Provider<EditEventContract.Presenter> mPresenterProvider;

  public CloudProgressFragment_MembersInjector(Provider<EditEventContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CloudProgressFragment> create(Provider<EditEventContract.Presenter> mPresenterProvider) {
    return new CloudProgressFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CloudProgressFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(CloudProgressFragment instance, Provider<EditEventContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

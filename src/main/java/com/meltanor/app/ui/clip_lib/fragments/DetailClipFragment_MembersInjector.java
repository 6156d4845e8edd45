/*
 * Fills the mPresenter field of a DetailClipFragment from a Dagger Provider, calling get once per
 * injection. injectMembers rejects a null fragment with a NullPointerException, while the static
 * injectMPresenter writes the field without that check.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import com.meltanor.app.ui.clip_lib.ClipLibContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailClipFragment_MembersInjector implements MembersInjector<DetailClipFragment> {
  private final Provider<ClipLibContract.Presenter> mPresenterProvider;

  public DetailClipFragment_MembersInjector(Provider<ClipLibContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DetailClipFragment> create(
      Provider<ClipLibContract.Presenter> mPresenterProvider) {
    return new DetailClipFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DetailClipFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whatever the provider returns replaces any presenter the fragment already held.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(DetailClipFragment instance,
      Provider<ClipLibContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}

/*
 * Binds FirstFragment's layout views to its fields and wires the next button's click to
 * onViewClicked. unbind reverses this, and it may run only once per binding.
 */
package com.meltanor.app.ui.login.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class FirstFragment_ViewBinding implements Unbinder {
  private FirstFragment target;

  /**
   * Kept separately so unbind can detach the click listener after the target's own field has been
   * cleared.
   */
  private View relBtnNextToGetStartedView;

  @UiThread
  public FirstFragment_ViewBinding(final FirstFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed form throw if the id is missing from the layout; the quoted
    // text names the field in that error.
    target.tvStagingIndicator = Utils.findRequiredViewAsType(source, R.id.tv_staging_indicator, "field 'tvStagingIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_next_to_get_started, "field 'relBtnNextToGetStarted' and method 'onViewClicked'");
    target.relBtnNextToGetStarted = Utils.castView(view, R.id.rel_btn_next_to_get_started, "field 'relBtnNextToGetStarted'", RelativeLayout.class);
    relBtnNextToGetStartedView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so onViewClicked is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.relStaging = Utils.findRequiredViewAsType(source, R.id.rel_staging, "field 'relStaging'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStagingIndicator = null;
    target.relBtnNextToGetStarted = null;
    target.relStaging = null;

    // Removing the listener keeps the view from holding a reference back to the fragment through
    // the anonymous listener.
    relBtnNextToGetStartedView.setOnClickListener(null);
    relBtnNextToGetStartedView = null;
  }
}

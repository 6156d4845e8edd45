/*
 * Binds ExportsFragment's list and back button from a root view and routes back-button clicks to
 * the fragment's no-argument onViewClicked. unbind() clears both fields and the listener, and
 * throws if it is called a second time.
 */
package com.meltanor.app.ui.event_lib.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class ExportsFragment_ViewBinding implements Unbinder {
  private ExportsFragment target;

  /**
   * Kept so unbind() can remove the listener, which holds the fragment through the captured
   * constructor parameter.
   */
  private View relBtnBackView;

  @UiThread
  public ExportsFragment_ViewBinding(ExportsFragment target, View source) {
    this.target = target;

    View view;
    target.mRvExports = Utils.findRequiredViewAsType(source, R.id.rv_exports, "field 'mRvExports'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    relBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view because the back button is the only clickable view bound here.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvExports = null;
    target.mRelBtnBack = null;

    relBtnBackView.setOnClickListener(null);
    relBtnBackView = null;
  }
}

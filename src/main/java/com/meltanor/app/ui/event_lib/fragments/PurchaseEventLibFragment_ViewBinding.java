/*
 * Binds the purchase screen's views to a PurchaseEventLibFragment and sends their clicks back to
 * it. The constructor finds each required view in the inflated layout and stores it in the
 * fragment's matching field. For five clickable views it also keeps its own reference and sets a
 * listener that forwards each click to the fragment's single onViewClicked handler. unbind undoes
 * all of this, and it may run only once.
 */
package com.meltanor.app.ui.event_lib.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class PurchaseEventLibFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private PurchaseEventLibFragment target;

  /**
   * These five fields keep the clickable views whose listeners are set in the constructor, so
   * unbind can detach them. The fragment's own view fields are nulled first, so they cannot be
   * used for this.
   */
  private View view2131296623;

  private View view2131296697;

  private View view2131296659;

  private View view2131296530;

  private View view2131296682;

  @UiThread
  public PurchaseEventLibFragment_ViewBinding(final PurchaseEventLibFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field if the layout lacks the view or the
    // view has another type. A broken layout therefore fails at bind time rather than as a null
    // later.
    target.mTvPurchaseLabel = Utils.findRequiredViewAsType(source, R.id.tv_purchase_label, "field 'mTvPurchaseLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_purchase, "field 'mRelBtnPurchase' and method 'onViewClicked'");
    target.mRelBtnPurchase = Utils.castView(view, R.id.rel_btn_purchase, "field 'mRelBtnPurchase'", RelativeLayout.class);
    view2131296623 = view;
    // The debouncing listener drops rapid repeated taps. Every clickable view shares the target's
    // handler, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_purchase_already, "field 'mTvPurchaseAlready' and method 'onViewClicked'");
    target.mTvPurchaseAlready = Utils.castView(view, R.id.tv_purchase_already, "field 'mTvPurchaseAlready'", TextView.class);
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_terms_of_service, "field 'relBtnTermsOfService' and method 'onViewClicked'");
    target.relBtnTermsOfService = Utils.castView(view, R.id.rel_btn_terms_of_service, "field 'relBtnTermsOfService'", RelativeLayout.class);
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_privacy_policy, "field 'relBtnPrivacyPolicy' and method 'onViewClicked'");
    target.relBtnPrivacyPolicy = Utils.castView(view, R.id.rel_btn_privacy_policy, "field 'relBtnPrivacyPolicy'", RelativeLayout.class);
    view2131296682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseEventLibFragment target = this.target;
    // A repeated call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPurchaseLabel = null;
    target.mRelBtnPurchase = null;
    target.mTvPurchaseAlready = null;
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.relBtnTermsOfService = null;
    target.relBtnPrivacyPolicy = null;

    // Each anonymous listener captures the fragment, so clearing them stops the views from keeping
    // the fragment reachable.
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
  }
}

/*
 * Connects EventMainFragment's six view fields and attaches click listeners to five views, all of
 * which call onViewClicked. The bottom bar and the event-settings button have no field on the
 * fragment, so this binding holds the only references used later to detach their listeners. unbind
 * works once: it clears the fields and removes the listeners, and a second call throws.
 */
package com.meltanor.app.ui.create_event.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class EventMainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null and uses that to reject a repeated call.
   */
  private EventMainFragment target;

  private View relBtnBackView;

  private View relBtnHomeView;

  private View relBtnInviteMoreView;

  /**
   * The bottom bar and the settings button are kept only here, because the fragment has no fields
   * for them.
   */
  private View linBottomBarView;

  private View relBtnEventSettingsView;

  @UiThread
  public EventMainFragment_ViewBinding(final EventMainFragment target, View source) {
    this.target = target;

    View view;
    // The back arrow image is bound as a field only; taps are handled by its enclosing back
    // button.
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    relBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    relBtnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinBirdCloud = Utils.findRequiredViewAsType(source, R.id.lin_bird_cloud, "field 'mLinBirdCloud'", LinearLayout.class);
    target.mRelPopupFriendsInvited = Utils.findRequiredViewAsType(source, R.id.rel_popup_friends_invited, "field 'mRelPopupFriendsInvited'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_invite_more, "field 'mRelBtnInviteMore' and method 'onViewClicked'");
    target.mRelBtnInviteMore = Utils.castView(view, R.id.rel_btn_invite_more, "field 'mRelBtnInviteMore'", RelativeLayout.class);
    relBtnInviteMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the handler, because this view exists solely as a click source
    // with no fragment field.
    view = Utils.findRequiredView(source, R.id.lin_bottom_bar, "method 'onViewClicked'");
    linBottomBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The event-settings button is bound the same way: its click is routed to the handler and it
    // has no field.
    view = Utils.findRequiredView(source, R.id.rel_btn_event_settings, "method 'onViewClicked'");
    relBtnEventSettingsView = view;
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
    EventMainFragment target = this.target;
    // The target is copied and nulled before the work starts, so a repeated unbind throws
    // IllegalStateException instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mRelBtnHome = null;
    target.mLinBirdCloud = null;
    target.mRelPopupFriendsInvited = null;
    target.mRelBtnInviteMore = null;

    // The anonymous listeners hold the fragment, so detaching them releases the fragment from
    // these views.
    relBtnBackView.setOnClickListener(null);
    relBtnBackView = null;
    relBtnHomeView.setOnClickListener(null);
    relBtnHomeView = null;
    relBtnInviteMoreView.setOnClickListener(null);
    relBtnInviteMoreView = null;
    linBottomBarView.setOnClickListener(null);
    linBottomBarView = null;
    relBtnEventSettingsView.setOnClickListener(null);
    relBtnEventSettingsView = null;
  }
}

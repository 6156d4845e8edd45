/*
 * Shows the event library settings screen and turns taps on it into calls on the shared
 * EventLibContract presenter. The screen includes a member-status switch with a title and a
 * subtitle text. onCreateView inflates the layout, binds its views, injects the presenter and
 * registers this fragment as its view, in that order. The presenter then pushes status back
 * through setMobileDataStatus, and onDestroyView releases the bindings.
 */
package com.meltanor.app.ui.event_lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.ui.event_lib.EventLibContract;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;

import javax.inject.Inject;

public class SettingsEventLibFragment extends BaseEventLibFragment
    implements EventLibContract.SettingsEventLibView {

  @Inject
  EventLibContract.Presenter mPresenter;

  @BindView(R.id.iv_arrow_back)
  ImageView mIvArrowBack;
  @BindView(R.id.rel_btn_back)
  RelativeLayout mRelBtnBack;
  @BindView(R.id.rel_btn_home)
  RelativeLayout mRelBtnHome;
  @BindView(R.id.tv_member_status)
  TextView mTvMemberStatus;
  @BindView(R.id.icb_member_status)
  FlockSwitcher mIcbMemberStatus;
  @BindView(R.id.rel_btn_remove_ads)
  RelativeLayout mRelBtnRemoveAds;
  @BindView(R.id.rel_btn_feedback)
  RelativeLayout mRelBtnFeedback;
  @BindView(R.id.rel_btn_title_start_event)
  RelativeLayout mRelBtnTitleStartEvent;
  @BindView(R.id.rel_btn_arrow_start_event)
  RelativeLayout mRelBtnArrowStartEvent;
  @BindView(R.id.lin_bottom_bar)
  LinearLayout mLinBottomBar;

  /**
   * Handle returned by bind in onCreateView. Calling unbind on it clears the view fields and click
   * listeners.
   */
  Unbinder unbinder;
  @BindView(R.id.tv_member_status_value)
  TextView tvMemberStatusValue;

  public static SettingsEventLibFragment newInstance() {
    return new SettingsEventLibFragment();
  }

  /**
   * Class.toString puts "class " before the qualified name, so the tag is "class
   * com.meltanor.app.ui.event_lib.fragments.SettingsEventLibFragment". A lookup made through this
   * same method gets a matching tag.
   */
  public static String getFragmentTag() {
    return SettingsEventLibFragment.class.toString();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_event_lib_settings, container, false);
    unbinder = ButterKnife.bind(this, root);
    // mPresenter stays null until this call fills it, so injection must come before setView.
    getComponent().inject(this);
    mPresenter.setView(this);
    // System back reaches the same presenter call as the back and home buttons.
    addOnBackListener(root, () -> mPresenter.clickOpenEventLib());
    return root;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
  }

  @Override
  public void setMobileDataStatus(boolean isEnableCellular, String txtTitle, String txtSubtitle) {
    mTvMemberStatus.setText(txtTitle);
    tvMemberStatusValue.setText(txtSubtitle);
    mIcbMemberStatus.setChecked(isEnableCellular);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }


  /**
   * The logout and reset-demo ids have no bound fields but are still wired to this handler. Any
   * other id falls to the default and does nothing.
   */
  @OnClick({R.id.rel_btn_back, R.id.rel_btn_home, R.id.icb_member_status,
      R.id.rel_btn_remove_ads, R.id.rel_btn_feedback, R.id.lin_bottom_bar,
      R.id.rel_btn_logout,R.id.rel_btn_reset_demo
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rel_btn_back:
        mPresenter.clickOpenEventLib();
        break;
      case R.id.rel_btn_home:
        mPresenter.clickOpenEventLib();
        break;
      case R.id.icb_member_status:
        // The switch is flipped here and its new state is reported. For example, a tap while the
        // switch is off sends true to setCellularStatus.
        mIcbMemberStatus.toggle();
        mPresenter.setCellularStatus(mIcbMemberStatus.isChecked());
        break;
      case R.id.rel_btn_remove_ads:
        mPresenter.clickRemoveAdsOnSettings();
        break;
      case R.id.rel_btn_feedback:
        mPresenter.clickSubmitFeedback();
        break;
      case R.id.lin_bottom_bar:
        mPresenter.clickCreateEvent();
        break;
      case R.id.rel_btn_reset_demo:
        mPresenter.onResetDemo();
        break;
      case R.id.rel_btn_logout:
        mPresenter.clickLogout();
        break;
      default:
        break;
    }
  }
}

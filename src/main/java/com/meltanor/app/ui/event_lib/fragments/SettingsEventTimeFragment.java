/*
 * Shows the time settings of one event, identified by a UUID and a list position passed as
 * arguments. Taps on start time, end time, back, home and the bottom bar are relayed to the shared
 * presenter. The presenter drives the screen through the view methods here: masks over the start
 * and end time rows, the owner row and the title. It also reads back the UUID and position.
 * onCreateView binds, injects and then registers the fragment with the presenter, while the
 * position argument is read later in onViewCreated.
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

import javax.inject.Inject;

public class SettingsEventTimeFragment extends BaseEventLibFragment implements EventLibContract.SettingsEventTimeView {

  /**
   * The keys carry the full class name so they don't collide with other entries in the arguments
   * bundle.
   */
  private static final String ARG_EVENT_UUID =
      "com.meltanor.app.ui.event_lib.fragments.SettingsEventTimeFragment.ARG_EVENT_UUID";
  private static final String ARG_EVENT_ADAPTER_POSITION =
      "com.meltanor.app.ui.event_lib.fragments.SettingsEventTimeFragment.ARG_EVENT_ADAPTER_POSITION";
  @Inject
  EventLibContract.Presenter mPresenter;

  @BindView(R.id.iv_arrow_back)
  ImageView mIvArrowBack;
  @BindView(R.id.rel_btn_back)
  RelativeLayout mRelBtnBack;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.rel_btn_home)
  RelativeLayout mRelBtnHome;
  @BindView(R.id.rel_mask_start_time)
  RelativeLayout mRelMaskStartTime;
  @BindView(R.id.rel_btn_start_time)
  RelativeLayout mRelBtnStartTime;
  @BindView(R.id.rel_mask_end_time)
  RelativeLayout mRelMaskEndTime;
  @BindView(R.id.rel_btn_end_time)
  RelativeLayout mRelBtnEndTime;
  @BindView(R.id.tv_event_owner_label)
  TextView mTvEventOwnerLabel;
  @BindView(R.id.tv_event_owner_name)
  TextView mTvEventOwnerName;
  @BindView(R.id.rel_event_owner)
  LinearLayout mRelEventOwner;

  Unbinder unbinder;
  /**
   * Stays 0 until onViewCreated reads the arguments. If arguments exist without the position key,
   * it becomes -1.
   */
  private int mAdapterPosition;

  /**
   * Arguments are stored in a Bundle so the framework can hand them back when it recreates the
   * fragment.
   */
  public static SettingsEventTimeFragment newInstance(String eventUuid, int adapterPosition) {
    SettingsEventTimeFragment fragment = new SettingsEventTimeFragment();
    Bundle args = new Bundle();
    args.putString(ARG_EVENT_UUID, eventUuid);
    args.putInt(ARG_EVENT_ADAPTER_POSITION, adapterPosition);
    fragment.setArguments(args);
    return fragment;
  }

  public static String getFragmentTag() {
    return SettingsEventTimeFragment.class.toString();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_event_time_settings, container, false);
    unbinder = ButterKnife.bind(this, root);
    // mPresenter is null until this line, so this must come before setView.
    getComponent().inject(this);
    mPresenter.setView(this);
    // System back follows the same presenter path as the back button and the bottom bar.
    addOnBackListener(root, () -> mPresenter.clickOnBackEventTime());
    return root;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    if (getArguments() != null) {
      mAdapterPosition = getArguments().getInt(ARG_EVENT_ADAPTER_POSITION, -1);
    }
  }

  @Override
  public void showStartTimeMask() {
    mRelMaskStartTime.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideStartTimeMask() {
    mRelMaskStartTime.setVisibility(View.GONE);
  }

  @Override
  public void showEndTimeMask() {
    mRelMaskEndTime.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideEndTimeMask() {
    mRelMaskEndTime.setVisibility(View.GONE);
  }

  @Override
  public void setOwnerName(String ownerName) {
    mTvEventOwnerName.setText(ownerName);
  }

  @Override
  public void hideOwnerLabel() {
    // Hides mRelEventOwner, the row bound as a LinearLayout, rather than the mTvEventOwnerLabel
    // text view alone.
    mRelEventOwner.setVisibility(View.GONE);
  }

  @Override
  public void showOwnerLabel() {
    mRelEventOwner.setVisibility(View.VISIBLE);
  }

  @Override
  public int getAdapterPosition() {
    return mAdapterPosition;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public String getEventUuid() {
    // Returns null when the fragment has no arguments, such as when it was not built through
    // newInstance. A bundle without the key also gives null.
    if (getArguments() != null) {
      return getArguments().getString(ARG_EVENT_UUID);
    }
    return null;
  }

  @Override
  public void setTitle(String title) {
    mTvToolbarTitle.setText(title);
  }


  /**
   * Back and the bottom bar both call clickOnBackEventTime, while home has its own presenter call.
   * Unknown ids are ignored.
   */
  @OnClick({R.id.rel_btn_back, R.id.rel_btn_home, R.id.rel_btn_start_time, R.id.rel_btn_end_time,
      R.id.lin_bottom_bar})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rel_btn_back:
        mPresenter.clickOnBackEventTime();
        break;
      case R.id.rel_btn_home:
        mPresenter.clickHomeOnEventTime();
        break;
      case R.id.rel_btn_start_time:
        mPresenter.clickSetStartTimeEvent();
        break;
      case R.id.rel_btn_end_time:
        mPresenter.clickSetEndTimeEvent();
        break;
      case R.id.lin_bottom_bar:
        mPresenter.clickOnBackEventTime();
        break;
      default:
        break;
    }
  }
}

/*
 * Shows a list of export items in a RecyclerView and passes user actions and bus events on to the
 * shared event library presenter. onCreateView inflates the layout, binds the views with
 * ButterKnife, registers on the default EventBus, injects the presenter and hands itself to it as
 * the view. The presenter sends data back through setItems, and onDestroyView undoes the bus
 * registration, the presenter link and the bindings.
 */
package com.meltanor.app.ui.event_lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.firebase.events.OnGetUserEventsEvent;
import com.meltanor.app.firebase.events.OnUserUpdatedEvent;
import com.meltanor.app.ui.edit_event.fragments.parts.ExportClipItem;
import com.meltanor.app.ui.event_lib.EventLibContract;
import com.meltanor.app.ui.event_lib.fragments.parts.OnClickExport;
import com.meltanor.app.ui.event_lib.fragments.parts.RvExportsAdapter;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExportsFragment extends BaseEventLibFragment implements EventLibContract.ExportsView {

  /**
   * Filled by getComponent().inject(this) and null until then, so nothing may use it earlier in
   * onCreateView.
   */
  @Inject
  EventLibContract.Presenter mPresenter;

  @BindView(R.id.rv_exports)
  RecyclerView mRvExports;
  @BindView(R.id.rel_btn_back)
  RelativeLayout mRelBtnBack;
  Unbinder unbinder;

  /**
   * Outlives the view, so a recreated view reuses the same adapter and its items.
   */
  private RvExportsAdapter mAdapter;

  public static ExportsFragment newInstance() {
    return new ExportsFragment();
  }

  public static String getFragmentTag() {
    return ExportsFragment.class.toString();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_exports, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Paired with unregister in onDestroyView, so the subscriber methods receive events only while
    // the view exists.
    EventBus.getDefault().register(this);
    getComponent().inject(this);
    mPresenter.setView(this);

    addOnBackListener(view, () -> mPresenter.onBack());

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    mRvExports.setLayoutManager(new LinearLayoutManager(getActivity()));
    // On first creation the adapter is still null and setItems creates it later; after the view is
    // recreated, the existing adapter is attached to the new RecyclerView.
    if (mAdapter != null) {
      mRvExports.setAdapter(mAdapter);
    }
  }

  @Override
  public void setItems(List<ExportClipItem> items) {
    // The first call creates and attaches the adapter; later calls replace its items and redraw
    // the whole list, with no per-item change notifications.
    if (mAdapter == null) {
      mAdapter = new RvExportsAdapter(items);
      mRvExports.setAdapter(mAdapter);
    } else {
      mAdapter.setItems(items);
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    mPresenter.detachView(this);
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * ThreadMode.MAIN delivers on the main thread, so presenter calls that follow may touch views
   * even when the event was posted from a background thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetEvents(OnGetUserEventsEvent event) {
    mPresenter.onGetEventsOnExportView(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onClickExport(OnClickExport onClickExport) {
    mPresenter.onClickExportsItem(onClickExport);
  }

  @OnClick(R.id.rel_btn_back)
  public void onViewClicked() {
    mPresenter.onBack();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserUpdated(OnUserUpdatedEvent event) {
  }
}

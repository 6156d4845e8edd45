/*
 * Shows the user's event library as a swipeable RecyclerView and passes user actions (row clicks,
 * swipe buttons, bottom-bar buttons, back presses) to an injected presenter. The presenter answers
 * through the EventLibView methods here to show or hide progress, replace or update the list, and
 * slide the locked-event popup up or down. onCreateView binds the views, registers on EventBus and
 * connects the presenter. onViewCreated then adds the layout manager, the swipe buttons and, after
 * the first real layout, the scroll listener for the sticky title. onDestroyView undoes the swipe
 * helper, bus and binding setup.
 */
package com.meltanor.app.ui.event_lib.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.db.events.OnErrorWhenRemoveEvent;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.events.EventFirebaseEventsDataIsChanged;
import com.meltanor.app.firebase.events.OnGetUserEventsEvent;
import com.meltanor.app.firebase.events.OnUserUpdatedEvent;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickLockEventLibItem;
import com.meltanor.app.ui.event_lib.EventLibContract;
import com.meltanor.app.ui.event_lib.fragments.parts.EventClickOpenEvent;
import com.meltanor.app.ui.event_lib.fragments.parts.EventClickOpenEventSettings;
import com.meltanor.app.ui.event_lib.fragments.parts.EventLibRvAdapter;
import com.meltanor.app.ui.event_lib.fragments.parts.OnUnreadEventLibClickEvent;
import com.meltanor.app.ui.event_lib.fragments.parts.SwipeHelper;
import com.meltanor.app.ui_features.custom_views.ImageCheckBox;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventLibFragment extends BaseEventLibFragment implements EventLibContract.EventLibView {

    @BindView(R.id.lin_title)
    LinearLayout mLinTitle;
    @BindView(R.id.dummy_terms_view)
    View mDummyTermsView;

    public static EventLibFragment newInstance() {
        return new EventLibFragment();
    }

    /**
     * Class.toString prefixes the name with "class ", so the tag is "class " followed by the fully
     * qualified class name.
     */
    public static String getFragmentTag() {
        return EventLibFragment.class.toString();
    }

    @BindView(R.id.rc_event_lib)
    RecyclerView mRvFlockEvents;

    @Inject
    EventLibContract.Presenter mPresenter;

    @BindView(R.id.rel_progress_bar)
    RelativeLayout mRelProgressBar;
    @BindView(R.id.rel_bottom_progress)
    RelativeLayout mRelBottomProgress;
    @BindView(R.id.pb_horizontal)
    ProgressBar mPbHorizontal;

    @BindView(R.id.tv_go_to_event)
    TextView mTvGoToEvent;
    @BindView(R.id.tv_event_name)
    TextView mTvEventName;
    @BindView(R.id.tv_main_text)
    TextView mTvMainText;

    @BindView(R.id.rel_btn_decline)
    RelativeLayout mRelBtnDecline;
    @BindView(R.id.rel_btn_accept)
    RelativeLayout mRelBtnAccept;
    @BindView(R.id.rel_bottom_popup)
    RelativeLayout mRelBottomPopup;
    @BindView(R.id.lin_locked_event_info)
    LinearLayout mLinLockedEventInfo;
    @BindView(R.id.pb_loading_events)
    ProgressBar mPbLoadingEvents;
    @BindView(R.id.tv_bottom_btn_text)
    TextView mTvBottomBtnText;
    @BindView(R.id.icb_option)
    ImageCheckBox mIcbOption;
    @BindView(R.id.lin_dec_acc_panel)
    LinearLayout mLinDecAccPanel;
    @BindView(R.id.tv_option)
    TextView mTvOption;
    @BindView(R.id.lin_show_option)
    LinearLayout mLinShowOption;
    @BindView(R.id.iv_settings_icon)
    ImageView mIvSettingsIcon;
    @BindView(R.id.rel_btn_settings)
    RelativeLayout mRelBtnSettings;
    @BindView(R.id.rel_btn_exports)
    RelativeLayout mRelBtnExports;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView calls unbind on it.
     */
    Unbinder unbinder;

    /**
     * Stays null until the presenter's first setItems call, which is why several view methods
     * check it before use.
     */
    EventLibRvAdapter mEventLibRvAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        View root = inflater.inflate(R.layout.fragment_event_lib, container, false);
        unbinder = ButterKnife.bind(this, root);
        // The bus is registered here and unregistered in onDestroyView, so subscriber methods only
        // run while the bound views exist.
        EventBus.getDefault().register(this);

        // Injection must come before setView, because mPresenter is null until inject fills it.
        getComponent().inject(this);
        mPresenter.setView(this);
        final EventLibFragment fragment = this;
        // Back press first closes the bottom popup if it is showing, and only otherwise lets the
        // presenter decide.
        addOnBackListener(root, () -> {
            if (fragment.mRelBottomPopup.getVisibility() == View.VISIBLE) {
                GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), null);
            } else {
                mPresenter.onBack();
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) return;

        // Kept in a field because getFirstEventSettingsView and the scroll listener look up row
        // views by adapter position through it.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvFlockEvents.setLayoutManager(mLinearLayoutManager);

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        mRvFlockEvents.setLayoutAnimation(animation);
        Lgi.p("Animation added to RV");

        // Fits 3.5 buttons across the width minus 32dp. For example, with a 1080px screen where
        // 32dp is 96px: (1080 − 96) / 3.5 = 281.14, rounded to 281px.
        int buttonSize = Math.round((LgiUtils.screenWidth(getActivity()) - LgiUtils.dpToPx(getActivity(), 32)) / 3.5f);
        mSwipeHelper = new SwipeHelper(getActivity(), mRvFlockEvents, buttonSize, LgiUtils.dpToPx(getActivity(), 8)) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                // Delete hands the presenter both the event at the swiped position and that
                // position.
                underlayButtons.add(new SwipeHelper.UnderlayButton(getString(R.string.str_del), 0, Color.parseColor("#FF3B30"), Color.parseColor("#C7C7CC"), LgiUtils.dpToPx(getActivity(), 14), LgiUtils.dpToPx(getActivity(), 8),
                        pos -> mPresenter.clickRemoveEventFromEventLib(mEventLibRvAdapter.getEvent(pos), pos)
                ));

                // Cancel rebinds only the swiped row and does not touch the data.
                underlayButtons.add(new SwipeHelper.UnderlayButton(getString(R.string.str_cancel), 0, Color.parseColor("#C7C7CC"), LgiUtils.dpToPx(getActivity(), 14), LgiUtils.dpToPx(getActivity(), 8),
                        pos -> mEventLibRvAdapter.notifyItemChanged(pos)
                ));
            }
        };

        // Waits for a layout pass in which the list has a nonzero height, so its screen position
        // is real. The listener then removes itself, so the scroll listener is added only once.
        mRvFlockEvents.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (mRvFlockEvents.getHeight() > 0) {
                            int[] location = new int[2];
                            mRvFlockEvents.getLocationOnScreen(location);
                            // location[1], the list's top edge on screen, becomes the threshold
                            // the sticky title logic compares against.
                            setupScrollListener(location);
                            mRvFlockEvents.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }

                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first, so the presenter can refresh
        // each time.
        mPresenter.onResumeEventView();
    }

    //region SHOW/HIDE PROGRESS
    @Override
    public void showProgressLoadingEvents() {
        // The full-screen spinner replaces the list, which stays GONE until hideProgress.
        mRelProgressBar.setVisibility(View.VISIBLE);
        mRvFlockEvents.setVisibility(View.GONE);
    }

    @Override
    public void showBottomProgress() {
        GraphicUtils.showUpViewSlow(mRelBottomProgress, getActivity(), null);
    }

    @Override
    public void hideProgress() {
        // Only undoes the full-screen spinner if it is actually showing. After that, the list is
        // rebound and the fall-down animation replays because the list was hidden.
        if (mRelProgressBar.getVisibility() == View.VISIBLE) {
            mRelProgressBar.setVisibility(View.GONE);
            mRvFlockEvents.setVisibility(View.VISIBLE);

            if (mEventLibRvAdapter != null) {
                mEventLibRvAdapter.notifyDataSetChanged();
            }
            if (mRvFlockEvents != null) {
                mRvFlockEvents.scheduleLayoutAnimation();
            }
        }
        // Visibility is checked on the horizontal bar, but it is the bottom container that slides
        // away.
        if (mPbHorizontal.getVisibility() == View.VISIBLE) {
            GraphicUtils.hideDownViewSlow(mRelBottomProgress, getActivity(), null);
        }
    }
    //endregion

    //region UTILS

    @Override
    public void restoreItemAfterSwipe(int pos) {
        // Rebinds just the row at pos, using the adapter currently set on the list.
        mRvFlockEvents.getAdapter().notifyItemChanged(pos);
    }

    @Override
    public void showTips(View parent) {
        // Requires the host activity to be a BaseActivity, because the cast fails for any other
        // type.
        final BaseActivity activity = ((BaseActivity) getActivity());
        if (activity == null) {
            return;
        }

        // The two tips are chained. The first highlights parent, and dismissing it resets tips and
        // shows the second on the settings icon. Dismissing the second ends the showcase.
        activity.startShowCase(new GraphicUtils.AnimListener() {
            @Override
            public void onAnimStart() {
                //Nothing there
            }

            @Override
            public void onAnimEnd() {
                if (activity == null) {
                    Lgi.err("baseActivity == null");
                    return;
                }

                activity.generateShowCase(parent, getString(R.string.str_tips_event_lib1), 0, BaseContract.BaseMainView.BubblePosition.UNDER, BaseContract.BaseMainView.HoleShape.CIRCLE, view -> {
                    activity.resetTips();

                    activity.generateShowCase(mIvSettingsIcon, getString(R.string.str_tips_event_lib2), 0, BaseContract.BaseMainView.BubblePosition.UNDER, BaseContract.BaseMainView.HoleShape.CIRCLE, view1 -> activity.finishShowCase());
                });
            }
        });
    }
    //endregion

    //region RECYCLER VIEW
    @Override
    public void setItems(List<FlockEvent> list, String userUuid, boolean fromBottom) {
        // Only the first call builds the adapter, and only then is userUuid used. Later
        // calls swap the items, and replay the fall-down animation only when fromBottom is set.
        if (mEventLibRvAdapter == null) {
            mEventLibRvAdapter = new EventLibRvAdapter(list, userUuid);
            mRvFlockEvents.setAdapter(mEventLibRvAdapter);
            mRvFlockEvents.scheduleLayoutAnimation();
        } else {
            Lgi.err();
            mEventLibRvAdapter.setItems(list);
            mEventLibRvAdapter.notifyDataSetChanged();
            if (fromBottom)
                mRvFlockEvents.scheduleLayoutAnimation();
        }
    }

    @Override
    public void setItems(List<FlockEvent> events, int pos) {
        Lgi.err();
        // Requires the adapter to exist already. A pos of 3 animates row 3 out. A negative pos
        // swaps the list without any notification.
        mEventLibRvAdapter.setItems(events);
        if (pos >= 0) {
            mEventLibRvAdapter.notifyItemRemoved(pos);
        }
    }

    @Override
    public void removeItem(FlockEvent event) {
        // Calls made before the first setItems are ignored.
        if (mEventLibRvAdapter != null) {
            mEventLibRvAdapter.removeItem(event);
        }
    }

    @Override
    public void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // The bus is unregistered before unbind, so no subscriber can reach a view that is already
        // unbound. unbind runs last, after super.
        mSwipeHelper.release();
        mSwipeHelper = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View getEventLibView() {
        // Returns null once the view has been destroyed.
        return getView();
    }

    private SwipeHelper mSwipeHelper;
    //endregion

    //region EVENTS
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdated(OnUserUpdatedEvent event) {
        mPresenter.onUserUpdated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvents(OnGetUserEventsEvent event) {
        mPresenter.onGetEvents(event);
    }

    @Override
    public List<FlockEvent> getCurrentList() {
        // Before the adapter exists, returns a new empty list rather than null.
        if (mEventLibRvAdapter != null) {
            return mEventLibRvAdapter.getItems();
        } else return new ArrayList<>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickLockOnItemEvent(EventClickLockEventLibItem event) {
        mPresenter.clickLockOnEventLibRcItem(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(EventClickOpenEvent event) {
        mPresenter.clickOpenEventFromEventLib(event.getFlockEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenChat(OnUnreadEventLibClickEvent event) {
        mPresenter.clickOpenChat(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEventSettings(EventClickOpenEventSettings event) {
        mPresenter.clickOpenEventSettingsFromEventLib(event.getFlockEvent(), event.getAdapterPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListIsUpdated(EventFirebaseEventsDataIsChanged event) {
        // Rebinds every row, but only if an adapter has been set.
        if (mRvFlockEvents.getAdapter() != null)
            mRvFlockEvents.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorWhenEventRemove(OnErrorWhenRemoveEvent event) {
        mPresenter.onErrorWhenEventRemove(event);
    }

    @Override
    public void updateItem(int adapterPosition) {
        // adapterPosition is not used; every row is rebound.
        mRvFlockEvents.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void updateItems() {
        if (mEventLibRvAdapter != null)
            mEventLibRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateItems(List<FlockEvent> newDataList, List<FlockEvent> receivedEvents) {
        Lgi.err();
        // Replaces the adapter's list first, then lets it apply the received events on top of it.
        // The adapter must already exist.
        mEventLibRvAdapter.setItems(newDataList);
        mEventLibRvAdapter.updateItems(receivedEvents);
    }

    @Override
    public void updateNewClipsCounters(List<FlockEvent> stored, List<FlockEvent> received) {
        mEventLibRvAdapter.updateNewClipCounters(received);
    }

    //endregion

    //region Event is locked
    @Override
    public void showEventIsLockedLayout() {
        // The locked-event info is made visible inside the popup before the popup slides up.
        mLinLockedEventInfo.setVisibility(View.VISIBLE);
        GraphicUtils.showUpView(mRelBottomPopup, getActivity(), null);
    }


    @Override
    public void hideEventIsLockedLayout(EventLibContract.AnimationListener listener) {
        // The info is hidden only after the slide-down ends, so it stays visible during the
        // animation. The caller's listener is optional.
        GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
            @Override
            public void onAnimStart() {
            }

            @Override
            public void onAnimEnd() {
                mLinLockedEventInfo.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }
        });
    }

    @Override
    public boolean isDoNotShowChecked() {
        return mIcbOption.isChecked();
    }

    @Override
    public void setCheckBoxChecked(boolean checked) {
        mIcbOption.setChecked(checked);
    }

    //endregion

    //region CLICK EVENTS
    @OnClick({R.id.lin_show_option, R.id.lin_bottom_bar, R.id.lin_locked_event_info, R.id.rel_btn_decline, R.id.rel_btn_accept, R.id.icb_option, R.id.rel_btn_settings, R.id.rel_btn_exports})
    public void onViewClicked(View view) {
        // The label row and the checkbox go to the same presenter call. lin_bottom_bar always
        // calls clickCreateEvent, even when its label reads "back to event".
        switch (view.getId()) {
            case R.id.lin_show_option:
            case R.id.icb_option:
                mPresenter.clickDoNotShowCheckboxOnEventLib();
                break;
            case R.id.lin_bottom_bar:
                mPresenter.clickCreateEvent();
                break;
            case R.id.lin_locked_event_info:
                mPresenter.clickToSpaceOfEventLocked();
                break;
            case R.id.rel_btn_decline:
                mPresenter.clickDeclineOnEventLibLocked();
                break;
            case R.id.rel_btn_accept:
                mPresenter.clickAcceptOnEventLibLocked();
                break;
            case R.id.rel_btn_settings:
                mPresenter.clickOpenSettings();
                break;
            case R.id.rel_btn_exports:
                mPresenter.onClickExports();
        }
    }

    @Override
    public void setBackToEventLabel() {
        mTvBottomBtnText.setText(R.string.str_back_to_event);
    }

    @Override
    public void setCreateEventLabel() {
        mTvBottomBtnText.setText(R.string.str_create_new_event);
    }

    @Override
    public View getFirstEventSettingsView() {
        if (mRvFlockEvents == null) {
            return null;
        }
        if (mEventLibRvAdapter == null) {
            return null;
        }
        if (mLinearLayoutManager == null) {
            return null;
        }
        // A negative gear position means there is no row to point at, so null is returned.
        int gearPositionToScroll = mEventLibRvAdapter.getGearPosition();
        if (gearPositionToScroll < 0) {
            return null;
        }
        mLinearLayoutManager.scrollToPosition(gearPositionToScroll);

        // findViewByPosition only finds rows that are already laid out. Because scrollToPosition
        // takes effect on a later layout, this can still return null.
        View v = mLinearLayoutManager.findViewByPosition(gearPositionToScroll);
        if (v != null) {
            return v.findViewById(R.id.iv_settings_ico);
        }
        return null;
    }

    //endregion

    //region SCROLLING
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Window y of the earlier-events header from the last scroll. -1 means it has never been
     * measured.
     */
    private int mPrevEventTitlePos = -1;

    private void setupScrollListener(final int[] currentLocation) {

        // On each scroll, if the earlier-events header row is laid out, its y is compared with the
        // list's top edge. With the top at 300, a header at 250 shows the sticky title and a
        // header at 420 hides it.
        mRvFlockEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int nearestEventTitlePosition;
                if (mEventLibRvAdapter != null) {
                    nearestEventTitlePosition = mEventLibRvAdapter.getPrevEventTitlePosition();
                } else {
                    nearestEventTitlePosition = -1;
                }
                if (nearestEventTitlePosition < 0) {
                    return;
                }

                View v = mLinearLayoutManager.findViewByPosition(nearestEventTitlePosition);
                // If the header row is not laid out, the method returns and leaves the sticky
                // title's visibility as it was.
                if (v == null) {
                    return;
                }

                int[] locationHeaderPrevEvent = new int[2];
                v.getLocationInWindow(locationHeaderPrevEvent);
                mPrevEventTitlePos = locationHeaderPrevEvent[1];

                if (mPrevEventTitlePos != -1 && mPrevEventTitlePos < currentLocation[1]) {
                    //Title bar is near
                    mRelPrevEventsTitle.setVisibility(View.VISIBLE);

                } else {
                    mRelPrevEventsTitle.setVisibility(View.GONE);
                }
            }
        });
    }


    @BindView(R.id.rel_prev_events_title)
    RelativeLayout mRelPrevEventsTitle;
    //endregion
}

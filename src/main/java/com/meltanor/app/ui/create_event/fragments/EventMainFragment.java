/*
 * Shows the main screen of an event and passes user actions to an injected presenter, which calls
 * back through the EventMainView methods to go back or to fade the invited-friends popup in and
 * out. onCreateView sets things up in a fixed order: inflate, bind the views, inject, then
 * register with the presenter and add the back listener. onDestroyView removes the view bindings.
 */
package com.meltanor.app.ui.create_event.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.ui.create_event.CreateEventContract;
import com.meltanor.app.utils.GraphicUtils;

import javax.inject.Inject;

public class EventMainFragment extends BaseEventFragment implements CreateEventContract.EventMainView {
    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;
    @BindView(R.id.rel_btn_home)
    RelativeLayout mRelBtnHome;
    @BindView(R.id.lin_bird_cloud)
    LinearLayout mLinBirdCloud;
    @BindView(R.id.rel_popup_friends_invited)
    RelativeLayout mRelPopupFriendsInvited;
    @BindView(R.id.rel_btn_invite_more)
    RelativeLayout mRelBtnInviteMore;


    @Inject
    CreateEventContract.Presenter mPresenter;

    Unbinder unbinder;


    public static EventMainFragment newInstance() {

        return new EventMainFragment();
    }

    /**
     * Class.toString adds a prefix, so the tag reads "class
     * com.meltanor.app.ui.create_event.fragments.EventMainFragment".
     */
    public static String getFragmentTag() {
        return EventMainFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_main, container, false);
        // Binding must happen before anything reads the @BindView fields; the returned unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // mPresenter is set only by this injection, so it must run before the presenter calls
        // below.
        getComponent().inject(this);

        mPresenter.setView(this);
        // The back lambda calls the same presenter method as the on-screen back button, so both
        // kinds of back go through one path.
        addOnBackListener(view, () -> mPresenter.onBackEventMain());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void showPopupFriendsInvited() {
        GraphicUtils.fadeInView(mRelPopupFriendsInvited, getActivity(), null);
    }

    @Override
    public void hidePopupFriendsInvited() {
        // Hiding asks for FadeType.FAST, while showing relies on fadeInView's own timing, so the
        // popup leaves faster than it appears.
        GraphicUtils.fadeOutView(mRelPopupFriendsInvited, getActivity(), GraphicUtils.FadeType.FAST, null);
    }

    @Override
    public void startEvent() {
    }

    @Override
    public void inviteMore() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here clears the view fields once the fragment's view is gone; a second unbind
        // on the same unbinder throws.
        unbinder.unbind();
    }

    /**
     * The bottom bar and the event-settings button appear only here and not as fields, so they are
     * bound for clicks alone.
     */
    @OnClick({R.id.rel_btn_back, R.id.rel_btn_home, R.id.lin_bottom_bar, R.id.rel_btn_invite_more, R.id.rel_btn_event_settings})
    public void onViewClicked(View view) {
        // Each id maps to one presenter call; an id not listed does nothing.
        switch (view.getId()) {
            case R.id.rel_btn_back:
                mPresenter.onBackEventMain();
                break;
            case R.id.rel_btn_invite_more:
                mPresenter.clickInviteFriendsOnEventMain();
                break;
            case R.id.rel_btn_home:
                mPresenter.clickHomeEventMain();
                break;
            case R.id.lin_bottom_bar:
                mPresenter.clickStartEventOnEventMain();
                break;
            case R.id.rel_btn_event_settings:
                mPresenter.clickCurrentEventSettings();
        }
    }
}

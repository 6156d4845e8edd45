/*
 * Shows a bottom popup asking the user to accept or decline one of two actions, ending an event or
 * seeing an auto edit, picked by an int that a factory method stores in the arguments.
 * onCreateView injects the presenter, binds views, registers itself as the presenter's view and
 * then applies the type, so binding must come before init, which touches views. Accept and decline
 * clicks go through onViewClicked to clickDecline or clickAccept, which normally slide the popup
 * down and call the presenter when the hide animation ends. The presenter can push a chosen end
 * time back through setTime for clickAccept to use.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.ui.clip_lib.ClipLibContract;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;

import javax.inject.Inject;

public class ClipLibPopupFragment extends BaseClipLibFragment implements ClipLibContract.ClipLibPopupView {
    /**
     * Popup kinds kept in mType; TYPE_DEFAULT, used when the arguments hold no type, leaves the
     * inflated layout as it is and makes accept and decline do nothing.
     */
    private static final int TYPE_STOP_EVENT = 0;
    private static final int TYPE_SEE_AUTO_EDIT = 1;
    private static final int TYPE_DEFAULT = -1;
    /**
     * Bundle key under which the factory methods store the popup kind; init reads it back with
     * TYPE_DEFAULT as fallback.
     */
    private static final String ARG_TYPE = "io.mova.flock.ui.create_event.fragments.ClipLibPopupFragment.ARG_TYPE";

    @Inject
    ClipLibContract.Presenter mPresenter;

    @BindView(R.id.rel_btn_decline)
    RelativeLayout mRelBtnDecline;

    @BindView(R.id.rel_btn_accept)
    RelativeLayout mRelBtnAccept;

    @BindView(R.id.lin_dec_acc_panel)
    LinearLayout mLinDecAccPanel;

    @BindView(R.id.lin_title)
    LinearLayout mLinTitle;

    @BindView(R.id.tv_stop_event_time)
    TextView mTvStopEventTime;

    @BindView(R.id.rel_stop_event_time)
    RelativeLayout mRelStopEventTime;

    @BindView(R.id.dummy_terms_view)
    View mDummyTermsView;

    @BindView(R.id.tv_title_text)
    TextView mTvTitleText;

    @BindView(R.id.lin_end_event)
    LinearLayout mLinEndEvent;

    @BindView(R.id.rel_bottom_popup)
    RelativeLayout mRelBottomPopup;

    @BindView(R.id.tv_or)
    TextView mTvOr;

    /**
     * Set by ButterKnife.bind in onCreateView and used once in onDestroyView; a second unbind
     * throws, because the binding clears its target on the first call.
     */
    Unbinder unbinder;
    private int mType = TYPE_DEFAULT;
    /**
     * Chosen end time, set only through setTime; zero until then, which clickAccept treats as no
     * choice made. It is never cleared, so a later accept reuses the last value.
     */
    private long mSelectedTime;

    public static ClipLibPopupFragment newInstanceStopEvent() {
        ClipLibPopupFragment fragment = new ClipLibPopupFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_STOP_EVENT);
        fragment.setArguments(args);
        return fragment;
    }

    public static ClipLibPopupFragment newInstanceSeeAutoEdit() {
        ClipLibPopupFragment fragment = new ClipLibPopupFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_SEE_AUTO_EDIT);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @return tag for fragment
     */
    public static String getFragmentTag() {
        // Class.toString prefixes "class ", giving "class
        // com.meltanor.app.ui.clip_lib.fragments.ClipLibPopupFragment".
        return ClipLibPopupFragment.class.toString();
    }

    /**
     * Injection runs before setView so mPresenter is set, and bind runs before init because init
     * writes to the bound title and visibility views. The back listener forwards to the presenter
     * whatever the type. Without arguments init is skipped and mType stays TYPE_DEFAULT.
     */
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popup_clip_lib, container, false);
        getComponent().inject(this);
        unbinder = ButterKnife.bind(this, view);
        mPresenter.setView(this);
        Bundle bundle = getArguments();
        addOnBackListener(view, () -> mPresenter.onBackOnPopup());
        if (bundle != null) {
            init(bundle);
        }
        return view;
    }

    /**
     * Starts the slide-up animation of the popup body; the null listener means nothing waits for
     * it to finish.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        GraphicUtils.showUpView(mRelBottomPopup, getActivity(), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called by the presenter once a time is picked: shows the formatted text in the time row and
     * stores the raw value that clickAccept checks.
     */
    @Override
    public void setTime(long time, String formattedTime) {
        mTvStopEventTime.setText(formattedTime);
        mSelectedTime = time;
    }

    @Override
    public void setTime(long time) {
        mSelectedTime = time;
    }

    @Override
    public long getSelectedTime() {
        return mSelectedTime;
    }

    /**
     * One handler for the three clickable views, each wired to it by the binding; the view id
     * picks the action, and the time row goes straight to the presenter.
     */
    @OnClick({R.id.rel_btn_decline, R.id.rel_btn_accept, R.id.rel_stop_event_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_decline:
                clickDecline();
                break;
            case R.id.rel_btn_accept:
                clickAccept();
                break;
            case R.id.rel_stop_event_time:
                mPresenter.clickStopEventTime();
                break;
            default:
                break;
        }
    }

    /**
     * TYPE_STOP_EVENT shows the time row and the 'or' label, TYPE_SEE_AUTO_EDIT hides both, and
     * any other value leaves the layout unchanged.
     */
    private void init(Bundle bundle) {
        mType = bundle.getInt(ARG_TYPE, TYPE_DEFAULT);

        switch (mType) {
            case TYPE_STOP_EVENT:
                mTvTitleText.setText(getText(R.string.str_end_event));
                mTvOr.setVisibility(View.VISIBLE);
                mRelStopEventTime.setVisibility(View.VISIBLE);
                break;
            case TYPE_SEE_AUTO_EDIT:
                mTvTitleText.setText(getText(R.string.str_see_auto_edit));
                mTvOr.setVisibility(View.GONE);
                mRelStopEventTime.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The presenter hears of the decline only in onAnimEnd, so it acts after the popup has left
     * the screen; with TYPE_DEFAULT the click is ignored and the popup stays shown.
     */
    private void clickDecline() {
        switch (mType) {
            case TYPE_STOP_EVENT:
                GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
                    @Override
                    public void onAnimStart() {

                    }

                    @Override
                    public void onAnimEnd() {
                        mPresenter.clickDeclineStopEvent();
                    }
                });
                break;
            case TYPE_SEE_AUTO_EDIT:
                GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
                    @Override
                    public void onAnimStart() {

                    }

                    @Override
                    public void onAnimEnd() {
                        mPresenter.clickDeclineSeeAutoEdit();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void clickAccept() {
        switch (mType) {
            case TYPE_STOP_EVENT:
                // A time picked through setTime ends the event then; with none, it ends now.
                if (mSelectedTime <= 0L) mSelectedTime = Lgi.time();
                // The else branch runs only if Lgi.time() also returns zero or less; then the
                // popup stays and the presenter is asked to let the user pick a time.
                if (mSelectedTime > 0L) {
                    GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
                        @Override
                        public void onAnimStart() {

                        }

                        @Override
                        public void onAnimEnd() {
                            mPresenter.clickAcceptStopEvent();
                        }
                    });
                } else {
                    mPresenter.clickStopEventTime();
                }
                break;
            case TYPE_SEE_AUTO_EDIT:
                GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
                    @Override
                    public void onAnimStart() {

                    }

                    @Override
                    public void onAnimEnd() {
                        mPresenter.clickAcceptSeeAutoEdit();
                    }
                });
                break;
            default:
                break;
        }
    }
}

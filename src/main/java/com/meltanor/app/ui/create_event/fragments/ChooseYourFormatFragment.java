/*
 * Shows three format tiles (square, vertical, widescreen) and a bottom bar, and forwards every tap
 * to the injected create-event presenter. The setSquare, setVertical and setWidescreen callbacks
 * of the ChooseFormatView contract each highlight one tile and hide the other two. onCreateView
 * binds the views first, then injects, then hands this view to the presenter, so fields are filled
 * before any presenter callback can reach them. The Unbinder from ButterKnife links the bindings
 * to the view's lifetime, and onDestroyView releases them. showTips runs a two-step showcase over
 * the vertical tile and the bottom bar.
 */
package com.meltanor.app.ui.create_event.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.ui.create_event.CreateEventContract;
import com.meltanor.app.utils.GraphicUtils;

import javax.inject.Inject;

public class ChooseYourFormatFragment extends BaseEventFragment implements CreateEventContract.ChooseFormatView {

    /**
     * Filled by getComponent().inject in onCreateView; null before that call.
     */
    @Inject
    CreateEventContract.Presenter mPresenter;

    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;
    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.rel_btn_home)
    RelativeLayout mRelBtnHome;
    @BindView(R.id.view_square)
    View mViewSquare;
    @BindView(R.id.view_square_selected)
    View mViewSquareSelected;
    @BindView(R.id.cb_square_selected)
    ImageView mCbSquareSelected;
    @BindView(R.id.rel_btn_select_square)
    RelativeLayout mRelBtnSelectSquare;
    @BindView(R.id.view_vertical)
    View mViewVertical;
    @BindView(R.id.view_vertical_selected)
    View mViewVerticalSelected;
    @BindView(R.id.cb_vertical_selected)
    ImageView mCbVerticalSelected;
    @BindView(R.id.rel_btn_select_portrait)
    RelativeLayout mRelBtnSelectVertical;
    @BindView(R.id.view_wide)
    View mViewWide;
    @BindView(R.id.view_wide_selected)
    View mViewWideSelected;
    @BindView(R.id.cb_wide_selected)
    ImageView mCbWideSelected;
    @BindView(R.id.rel_btn_select_wide)
    RelativeLayout mRelBtnSelectWide;
    @BindView(R.id.lin_bottom_bar)
    RelativeLayout mRelBottomBar;

    /**
     * Returned by ButterKnife.bind; unbinding clears every bound view field and click listener,
     * and a second unbind throws.
     */
    Unbinder unbinder;

    public static ChooseYourFormatFragment newInstance() {
        return new ChooseYourFormatFragment();
    }

    /**
     * The tag is the class's toString(), e.g. "class com.meltanor.app...ChooseYourFormatFragment". It
     * is the same for every instance of this fragment.
     */
    public static String getFragmentTag() {
        return ChooseYourFormatFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_choose_format, container, false);
        // Binding comes before injection and setView, so a presenter that calls back at once finds
        // non-null view fields.
        unbinder = ButterKnife.bind(this, view);

        getComponent().inject(this);

        mPresenter.setView(this);

        // System back is routed to the same presenter handler as the on-screen back button, so
        // both paths behave alike.
        addOnBackListener(view, () -> mPresenter.onBackChooseYourFormat());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showTips() {
        // getActivity is null once the fragment is detached; the cast requires the host to be a
        // BaseActivity.
        final BaseActivity activity = (BaseActivity) getActivity();

        if (activity == null) {
            return;
        }

        activity.startShowCase(new GraphicUtils.AnimListener() {
            @Override
            public void onAnimStart() {
            }

            @Override
            public void onAnimEnd() {

                if (activity == null) {
                    return;
                }

                // Tips are chained: the first wraps the vertical tile, and dismissing it resets
                // tips and opens the second over the bottom bar, whose dismissal ends the
                // showcase.
                activity.generateShowCase(mViewVertical, getString(R.string.str_tips_choose_format1), view -> {
                    activity.resetTips();
                    activity.generateShowCase(mRelBottomBar, getString(R.string.str_tips_invite1), view1 -> {
                        activity.finishShowCase();
                    });
                });
            }
        });
    }

    @Override
    public void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void setSquare() {
        // INVISIBLE rather than GONE keeps each hidden highlight's layout space, so the tiles do
        // not shift when the choice changes.
        setSquareSelectionVis(View.VISIBLE);
        setVerticalSelectionVis(View.INVISIBLE);
        setWideSelectionVis(View.INVISIBLE);
    }

    @Override
    public void setVertical() {
        setSquareSelectionVis(View.INVISIBLE);
        setVerticalSelectionVis(View.VISIBLE);
        setWideSelectionVis(View.INVISIBLE);
    }

    @Override
    public void setWidescreen() {
        setSquareSelectionVis(View.INVISIBLE);
        setVerticalSelectionVis(View.INVISIBLE);
        setWideSelectionVis(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; this fragment's view fields are null from here until the next
        // onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.rel_btn_back, R.id.rel_btn_home, R.id.rel_btn_select_square, R.id.rel_btn_select_portrait,
            R.id.rel_btn_select_wide, R.id.lin_bottom_bar, R.id.rel_btn_skip_invite_friends
    })
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; every id listed in @OnClick has a case, and the
        // skip-invite button has no bound field, only this handler.
        switch (view.getId()) {
            case R.id.rel_btn_back:
                mPresenter.onBackChooseYourFormat();
                break;

            case R.id.rel_btn_home:
                mPresenter.clickHomeChooseView();
                break;

            case R.id.rel_btn_select_square:
                mPresenter.clickSquare();
                break;

            case R.id.rel_btn_select_portrait:
                mPresenter.clickVertical();
                break;

            case R.id.rel_btn_select_wide:
                mPresenter.clickWidescreen();
                break;

            case R.id.lin_bottom_bar:
                mPresenter.clickInviteFriendsOnChooseView();
                break;

            case R.id.rel_btn_skip_invite_friends:
                mPresenter.onClickSkipInvite();
                break;
        }
    }

    /**
     * Overlay and checkmark change together, so a tile never shows one without the other.
     */
    private void setSquareSelectionVis(int visibility) {
        mViewSquareSelected.setVisibility(visibility);
        mCbSquareSelected.setVisibility(visibility);
    }

    private void setVerticalSelectionVis(int visibility) {
        mViewVerticalSelected.setVisibility(visibility);
        mCbVerticalSelected.setVisibility(visibility);
    }

    private void setWideSelectionVis(int visibility) {
        mViewWideSelected.setVisibility(visibility);
        mCbWideSelected.setVisibility(visibility);
    }
}

/*
 * Shows the first login screen, whose only action hands control to the presenter. onCreateView
 * injects the presenter, binds the layout views, and registers this fragment with the presenter,
 * so later presenter calls can show or hide the staging label. onDestroyView releases the
 * bindings.
 */
package com.meltanor.app.ui.login.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.ui.login.LoginContract;

import javax.inject.Inject;

public class FirstFragment extends BaseLoginFragment implements LoginContract.FirstView {

    /**
     * Holds the binding made in onCreateView; it is released in onDestroyView, and a second unbind
     * on the same binding throws.
     */
    Unbinder unbinder;

    @Inject
    LoginContract.Presenter mPresenter;

    @BindView(R.id.rel_btn_next_to_get_started)
    RelativeLayout relBtnNextToGetStarted;

    @BindView(R.id.rel_staging)
    RelativeLayout relStaging;
    @BindView(R.id.tv_staging_indicator)
    TextView tvStagingIndicator;

    public static FirstFragment newInstance() {
        return new FirstFragment();
    }

    public FirstFragment() {
    }

    /**
     * The tag is Class.toString(), e.g. "class com.meltanor.app.ui.login.fragments.FirstFragment", so
     * it is distinct for each fragment class.
     */
    public static String getFragmentTag() {
        return FirstFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);

        // Injection must come first, because mPresenter is null until getComponent().inject runs
        // and the setView call below would fail.
        getComponent().inject(this);
        // Binding happens before setView, so relStaging is already set if the presenter calls
        // showStagingLabel or hideStagingLabel right away.
        unbinder = ButterKnife.bind(this, view);

        mPresenter.setView(this);

        // setStatusBarColor exists only from API 21; older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            if (getActivity() != null) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The activity's window is shared, so this color stays until another screen sets
                // its own.
                window.setStatusBarColor(getResources().getColor(R.color.colorFlockBlue));
            }
        }

        return view;
    }


    @Override
    public void showStagingLabel() {
        relStaging.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStagingLabel() {
        relStaging.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields and the click listener, so the staging methods must not be
        // called after the view is destroyed.
        unbinder.unbind();
    }

    @OnClick(R.id.rel_btn_next_to_get_started)
    public void onViewClicked() {
        // Bound to rel_btn_next_to_get_started; the presenter decides which screen comes next.
        mPresenter.onClickNextOnFirst();
    }
}

/*
 * Sign-up fragment that forwards each click to the injected login presenter and offers the view
 * methods the presenter calls back: the terms panel, its progress bar, its text and its
 * network-error row. onCreateView binds the views, injects the presenter and registers this
 * fragment as the presenter's view, in that order. showProgressTerms and showTermsInetError each
 * hide the other's view, so the spinner and the error row are not shown together. onDestroyView
 * releases the view bindings.
 */
package com.meltanor.app.ui.login.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.ui.login.LoginContract;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.LgiUtils;

import javax.inject.Inject;

/**
 * Sign-up choice screen: register, log in with Flock, Facebook or Twitter. The presenter asks for
 * the terms of use before any of them, and the terms panel accepts, declines or retries loading.
 */
public class SignUpFragment extends BaseLoginFragment implements LoginContract.SignUpView {

    /**
     * Set by getComponent().inject in onCreateView and null before that.
     */
    @Inject
    LoginContract.Presenter mPresenter;

    @BindView(R.id.rel_btn_sign_up)
    RelativeLayout mRelBtnSignUp;
    @BindView(R.id.rel_terms)
    RelativeLayout mRelTerms;
    @BindView(R.id.tv_terms)
    TextView mTvTerms;
    @BindView(R.id.pb_terms)
    ProgressBar mPbTerms;
    @BindView(R.id.rel_terms_inet_error)
    RelativeLayout mRelTermsInetError;

    /**
     * Holds the bindings from onCreateView so onDestroyView can clear the view fields and click
     * listeners.
     */
    Unbinder unbinder;

    public SignUpFragment() {
    }

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    public static String getFragmentTag() {
        // Class.toString gives "class " plus the full class name, which differs for each fragment
        // class.
        return SignUpFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // Binding comes first so the view fields are set before setView hands this fragment to the
        // presenter.
        unbinder = ButterKnife.bind(this, view);
        // Injection must precede setView, because mPresenter is null until then.
        getComponent().inject(this);
        mPresenter.setView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null after this, so view methods must not run between
        // onDestroyView and the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void showTips() {
        // The fragment may be detached when the presenter calls this, and then no tip is shown.
        if (getActivity() == null) return;
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.startShowCase(new GraphicUtils.AnimListener() {
            @Override
            public void onAnimStart() {
            }

            @Override
            public void onAnimEnd() {
                // Checked again because the animation ends later and the fragment may have been
                // detached in the meantime; getString also needs an attached fragment.
                if (getActivity() == null) return;
                // The bubble is placed above the sign-up button, using a 4 dp value converted to
                // pixels for the screen density; tapping it ends the show-case.
                baseActivity.generateShowCase(mRelBtnSignUp, getString(R.string.str_tips_sign_up),
                        LgiUtils.dpToPx(getActivity(), 4.0F), BaseContract.BaseMainView.BubblePosition.ABOVE,
                        view -> baseActivity.finishShowCase());
            }
        });
    }

    @Override
    public void showTerms() {
        mRelTerms.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTerms() {
        mRelTerms.setVisibility(View.GONE);
    }

    @Override
    public void showProgressTerms() {
        // The error row is hidden so a retry does not show the spinner and the error at the same
        // time.
        mRelTermsInetError.setVisibility(View.GONE);
        mPbTerms.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressTerms() {
        mPbTerms.setVisibility(View.GONE);
    }

    /**
     * The terms arrive as the body of the terms page, so they are shown as HTML.
     */
    @Override
    public void setTermsText(String terms) {
        // Clears an earlier error row; the progress bar is left for hideProgressTerms to hide.
        mRelTermsInetError.setVisibility(View.GONE);
        mTvTerms.setText(Html.fromHtml(terms));
    }

    @Override
    public void showTermsInetError() {
        // Stops the spinner so the error row, which is also the retry target, is shown alone.
        mPbTerms.setVisibility(View.GONE);
        mRelTermsInetError.setVisibility(View.VISIBLE);
    }

    @Override
    public void goBack() {
        if (getActivity() != null) {
            // The keyboard is hidden before leaving this screen.
            LgiUtils.hideKeyboard(getActivity());
            getActivity().onBackPressed();
        }
    }

    @OnClick({R.id.rel_btn_back, R.id.rel_btn_sign_up, R.id.rel_btn_flock_login, R.id.rel_btn_login_facebook,
            R.id.rel_btn_login_twitter, R.id.rel_btn_accept_terms, R.id.rel_btn_decline_terms,
            R.id.rel_terms_inet_error})
    public void onViewClicked(View view) {
        // Each id in the OnClick list maps to exactly one presenter call, and the terms error row
        // doubles as a retry button. Ids that are not listed never reach this method, so default
        // does nothing.
        switch (view.getId()) {
            case R.id.rel_btn_back:
                mPresenter.clickBackOnSignUp();
                break;
            case R.id.rel_btn_sign_up:
                mPresenter.clickSignUp();
                break;
            case R.id.rel_btn_flock_login:
                mPresenter.clickFlockLogin();
                break;
            case R.id.rel_btn_login_facebook:
                mPresenter.clickLoginFacebook();
                break;
            case R.id.rel_btn_login_twitter:
                mPresenter.clickLoginTwitter();
                break;
            case R.id.rel_btn_accept_terms:
                mPresenter.clickAcceptTerms();
                break;
            case R.id.rel_btn_decline_terms:
                mPresenter.clickDeclineTerms();
                break;
            case R.id.rel_terms_inet_error:
                mPresenter.retryTermsOfUse();
                break;
            default:
                break;
        }
    }
}

/*
 * Runs the sign-in screen, where an email-or-phone field and a password field each show a text
 * label until tapped, and hands every click and keyboard submit to the injected presenter. The
 * presenter calls back through the LetsFlyView methods to switch between email style (password row
 * shown) and phone style (password row gone), show the bottom progress bar or a dialog, and read
 * the typed values. onCreateView must bind views, look up both edit fields, inject and then call
 * setView, in that order, because the later steps use what the earlier ones set. When the keyboard
 * hides, empty fields fold back into their labels and the presenter rechecks the input.
 */
package com.meltanor.app.ui.login.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.ui.login.LoginContract;
import com.meltanor.app.ui_features.MessageBox;
import com.meltanor.app.ui_features.custom_views.EditTextNoSugg;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import javax.inject.Inject;

public class LetsFlyFragment extends BaseLoginFragment implements LoginContract.LetsFlyView {

    @BindView(R.id.rel_btn_email_or_mobile)
    RelativeLayout mRelBtnEmailOrMobile;
    @BindView(R.id.rel_btn_password)
    RelativeLayout mRelBtnPassword;
    @BindView(R.id.rel_btn_lets_fly)
    RelativeLayout mRelBtnLetsFly;
    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;
    @BindView(R.id.tv_email_or_mobile)
    TextView mTvEmailOrMobile;
    @BindView(R.id.tv_password)
    TextView mTvPassword;
    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.tv_bottom_btn_text)
    TextView mTvBottomBtnText;
    @BindView(R.id.rel_btn_forgotten_password)
    RelativeLayout mRelBtnForgottenPassword;


    /**
     * These two fields are not bound by annotation; onCreateView finds them by view tag, so both
     * are null until then.
     */
    EditTextNoSugg mEtEmailOrMobile;
    EditTextNoSugg mEtPassword;

    @Inject
    LoginContract.Presenter mPresenter;

    Unbinder unbinder;
    @BindView(R.id.lin_main)
    LinearLayout mLinMain;
    @BindView(R.id.rel_bottom_progress)
    RelativeLayout mRelBottomProgress;

    /**
     * False means phone style and true means email style; only changeFormToPhoneStyle and
     * changeFormToEmailStyle set it, and isEmailForm reports it.
     */
    private boolean mIsEmail = false;
    /**
     * Lgi.time() value when the password field's keyboard action last reached clickLetsFly;
     * starting at 0 lets the first submit through.
     */
    private long mLetsFlyDoubleClickPrevent = 0L;

    public static LetsFlyFragment newInstance() {
        return new LetsFlyFragment();
    }

    public static String getFragmentTag() {
        // Class.toString adds a "class " prefix to the full name, so the tag is "class
        // com.meltanor.app.ui.login.fragments.LetsFlyFragment".
        return LetsFlyFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lets_fly, container, false);
        unbinder = ButterKnife.bind(this, view);

        mEtPassword = (EditTextNoSugg) view.findViewWithTag("et_password");
        // The lambda reads mEtEmailOrMobile, which is assigned a few lines later; that works
        // because it runs only on a click. Focus first moves to the other field, then showPassword
        // gives it back to the password field and opens the keyboard.
        mEtPassword.setOnClickListener(view1 -> {
            mEtEmailOrMobile.requestFocus();
            showPassword();
        });
        mEtEmailOrMobile = (EditTextNoSugg) view.findViewWithTag("et_email_or_mobile");
        mEtEmailOrMobile.setOnClickListener(view12 -> {
            mEtPassword.requestFocus();
            showEmailOrMobile();
        });
        // mPresenter stays null until this injection, so setView and any listener that calls the
        // presenter depend on this line running first.
        getComponent().inject(this);
        initViews();
        mPresenter.setView(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the hide event does work: it collapses empty fields into their labels, lets the
        // presenter switch the form style if needed, drops password focus and re-lays out the main
        // column.
        addKeyboardStateListener(view, new BaseFragment.KeyboardListener() {
            @Override
            public void onShowKeyboard() {

            }

            @Override
            public void onHideKeyboard() {
                checkVisibilityEmailAndMobile();
                checkVisibilityPassword();
                mPresenter.checkEmailOrPhone();
                mEtPassword.clearFocus();

                mLinMain.requestLayout();
            }
        });
    }

    @Override
    public void showBottomProgressBar() {
        GraphicUtils.showUpView(mRelBottomProgress, getActivity(), null);
    }

    @Override
    public void hideBottomProgressBar() {
        GraphicUtils.hideDownView(mRelBottomProgress, getActivity(), null);
    }

    @Override
    public void goBack() {
        LgiUtils.hideKeyboard(getActivity());
        getActivity().onBackPressed();
    }

    @Override
    public void showEmailOrMobile() {
        checkVisibilityPassword();
        // Acts only while the field is still hidden; if it already shows text, only the password
        // check above runs and the keyboard is not requested again.
        if (mEtEmailOrMobile.getVisibility() == View.INVISIBLE) {
            mEtEmailOrMobile.setVisibility(View.VISIBLE);
            mEtEmailOrMobile.requestFocus();
            // getSystemService can return null, which the check below handles by skipping the
            // keyboard request.
            final InputMethodManager imm = (InputMethodManager) mEtEmailOrMobile.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(mEtEmailOrMobile, InputMethodManager.SHOW_IMPLICIT);
            mTvEmailOrMobile.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showPassword() {
        checkVisibilityEmailAndMobile();
        // Unlike showEmailOrMobile, this always reveals the field, focuses it and requests the
        // keyboard, even when it is already visible.
        mEtPassword.setVisibility(View.VISIBLE);
        mEtPassword.requestFocus();
        final InputMethodManager imm = (InputMethodManager) mEtPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null)
            imm.showSoftInput(mEtPassword, InputMethodManager.SHOW_IMPLICIT);

        mTvPassword.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before unbind clears the bound views, because onHideKeyboard
        // uses mLinMain and unbind sets it to null.
        removeKeyboardStateListener(getView());
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showDialogOk(String title, String message) {
        MessageBox.showSimpleOnlyOk(getActivity(), title, message, null);

    }

    @Override
    public String getEmailOrPhone() {
        // Returns the raw text, untrimmed, and an empty string when nothing has been typed.
        return mEtEmailOrMobile.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    public void changeFormToPhoneStyle() {
        LgiUtils.hideKeyboard(getActivity());
        mIsEmail = false;
        // GONE removes the password row from the layout entirely, so the bottom button's text
        // changes to the send-password label instead.
        mRelBtnPassword.setVisibility(View.GONE);
        mTvBottomBtnText.setText(R.string.str_send_password);
    }

    @Override
    public void changeFormToEmailStyle() {
        mIsEmail = true;
        if (mRelBtnPassword.getVisibility() != View.VISIBLE)
            mRelBtnPassword.setVisibility(View.VISIBLE);
        mTvBottomBtnText.setText(R.string.str_let_s_fly);
    }

    @Override
    public boolean isEmailForm() {
        return mIsEmail;
    }

    @OnClick({R.id.rel_btn_email_or_mobile, R.id.rel_btn_password, R.id.rel_btn_lets_fly, R.id.rel_btn_back, R.id.rel_btn_forgotten_password})
    public void onViewClicked(View view) {
        // All five containers share this handler and the switch chooses the presenter call by view
        // id; other ids do nothing.
        switch (view.getId()) {
            case R.id.rel_btn_email_or_mobile:
                mPresenter.clickEmailOrMobileOnLetsFly();
                break;
            case R.id.rel_btn_password:
                mPresenter.clickPasswordOnLetsFly();
                break;
            case R.id.rel_btn_lets_fly:
                mPresenter.clickLetsFly();
                break;
            case R.id.rel_btn_back:
                mPresenter.clickBackOnLetsFly();
                break;
            case R.id.rel_btn_forgotten_password:
                mPresenter.clickPasswordReminder();
                break;
        }
    }

    private void initViews() {

        mEtEmailOrMobile.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // 0 is EditorInfo.IME_NULL, the value passed for a plain Enter key; any other action
            // returns false and keeps its default handling.
            if (actionId == 0) {
                mPresenter.clickPasswordOnLetsFly();
                Lgi.p("mPresenter.clickPasswordOnLetsFly()");
                return true;
            }
            return false;
        });
        mEtPassword.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == 0) {
                LgiUtils.hideKeyboard(getActivity());
                // A submit counts only when more than 1000 time units have passed since the last
                // one: with the previous stamp at 5000, a second submit at 5600 gives 600 and is
                // dropped, but still returns true and so consumes the action.
                if ((Lgi.time() - mLetsFlyDoubleClickPrevent) > 1000) { // Protect against double click
                    mLetsFlyDoubleClickPrevent = Lgi.time();
                    Lgi.p("mPresenter.clickLetsFly()");
                    mPresenter.clickLetsFly();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Empty text hides the edit field and shows its label; any text keeps the field visible over a
     * hidden label. INVISIBLE keeps the field's space, so swapping the two does not shift the
     * layout.
     */
    private void checkVisibilityEmailAndMobile() {
        if (mEtEmailOrMobile.getText().toString().length() == 0) {
            mEtEmailOrMobile.setVisibility(View.INVISIBLE);
            mTvEmailOrMobile.setVisibility(View.VISIBLE);
        } else {
            if (mEtEmailOrMobile.getVisibility() != View.VISIBLE)
                mEtEmailOrMobile.setVisibility(View.VISIBLE);
            mTvEmailOrMobile.setVisibility(View.INVISIBLE);
        }
    }

    private void checkVisibilityPassword() {
        // Same rule as checkVisibilityEmailAndMobile, applied to the password field and its label.
        if (mEtPassword.getText().toString().length() == 0) {
            mEtPassword.setVisibility(View.INVISIBLE);
            mTvPassword.setVisibility(View.VISIBLE);
        } else {
            if (mEtPassword.getVisibility() != View.VISIBLE)
                mEtPassword.setVisibility(View.VISIBLE);
            mTvPassword.setVisibility(View.INVISIBLE);
        }
    }
}

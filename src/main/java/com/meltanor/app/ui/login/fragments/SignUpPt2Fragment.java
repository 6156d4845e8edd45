/*
 * Drives the second sign-up screen as a passive view: clicks and keyboard actions go to the
 * injected LoginContract.Presenter, which calls back through the SignUpPt2View methods. Those
 * callbacks reveal one input at a time, show or clear per-field error text, set the photo and
 * country code, and slide a bottom progress bar in or out. Each of the four fields pairs a
 * placeholder TextView with an editor. Opening one field collapses the other empty fields back to
 * their placeholders, and the same collapse runs whenever the keyboard hides. The presenter reads
 * the entered values back through the getters.
 */
package com.meltanor.app.ui.login.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.ui.login.LoginContract;
import com.meltanor.app.ui_features.MessageBox;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import java.io.File;

import javax.inject.Inject;

public class SignUpPt2Fragment extends BaseLoginFragment implements LoginContract.SignUpPt2View {

    @Inject
    LoginContract.Presenter mPresenter;
    @BindView(R.id.rel_main)
    RelativeLayout mRelMain;
    @BindView(R.id.iv_user_photo)
    ImageView mIvUserPhoto;
    @BindView(R.id.rel_btn_get_profile_pic)
    RelativeLayout mRelBtnGetProfilePic;
    @BindView(R.id.rel_box_user_name)
    RelativeLayout mRelBoxUserName;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.rel_btn_user_name)
    RelativeLayout mRelBtnUserName;
    @BindView(R.id.rel_box_mobile)
    RelativeLayout mRelBoxMobile;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.rel_btn_mobile)
    RelativeLayout mRelBtnMobile;
    @BindView(R.id.rel_box_email)
    RelativeLayout mRelBoxEmail;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.rel_btn_email)
    RelativeLayout mRelBtnEmail;
    @BindView(R.id.rel_box_password)
    RelativeLayout mRelBoxPassword;
    @BindView(R.id.tv_password)
    TextView mTvPassword;
    @BindView(R.id.rel_btn_password)
    RelativeLayout mRelBtnPassword;
    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;
    @BindView(R.id.rel_btn_register)
    RelativeLayout mRelBtnRegister;
    @BindView(R.id.rel_bottom_progress)
    RelativeLayout mRelBottomProgress;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;
    @BindView(R.id.rel_btn_select_country)
    RelativeLayout mRelBtnSelectCountry;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.lin_phone_container)
    LinearLayout mLinPhoneContainer;
    @BindView(R.id.tv_incorrect_password)
    TextView mTvIncorrectPassword;
    @BindView(R.id.tv_incorrect_email)
    TextView mTvIncorrectEmail;
    @BindView(R.id.tv_incorrect_mobile)
    TextView mTvIncorrectMobile;
    @BindView(R.id.tv_incorrect_user)
    TextView mTvIncorrectUser;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after unbind the
     * bound view fields must not be used.
     */
    Unbinder unbinder;

    public SignUpPt2Fragment() {
    }

    public static SignUpPt2Fragment newInstance() {
        return new SignUpPt2Fragment();
    }

    /**
     * The tag is the class's toString(), so it reads "class
     * com.meltanor.app.ui.login.fragments.SignUpPt2Fragment", "class " prefix included.
     */
    public static String getFragmentTag() {
        return SignUpPt2Fragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_pt2, container, false);
        // Binding must come before initViews, which attaches editor listeners to the bound
        // EditTexts.
        unbinder = ButterKnife.bind(this,view);
        initViews();
        // mPresenter stays null until injection runs, so inject must precede setView; the editor
        // listeners set up earlier only dereference it when an action fires, by which time it is
        // set.
        getComponent().inject(this);
        mPresenter.setView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the keyboard hides, every field that is still empty collapses back to its
        // placeholder label, while filled fields stay open.
        addKeyboardStateListener(view, new BaseFragment.KeyboardListener() {
            @Override
            public void onShowKeyboard() {
            }

            @Override
            public void onHideKeyboard() {
                // Hide box if field is empty
                checkVisibilityUserName();
                checkVisibilityEmail();
                checkVisibilityMobile();
                checkVisibilityPassword();
            }
        });

        // One-shot listener: it logs the user-name button height on the first layout pass where
        // the height is nonzero, then removes itself so later layouts do not trigger it.
        mRelBtnUserName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRelBtnUserName.getHeight() > 0) {
                    Lgi.p("button in height, px: " + mRelBtnUserName.getHeight());
                    mRelBtnUserName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });


    }

    @Override
    public void showBottomProgressBar() {
        // No animation listener is passed, so nothing runs when the slide finishes.
        GraphicUtils.showUpView(mRelBottomProgress, getActivity(), null);
    }

    @Override
    public void hideBottomProgressBar() {
        GraphicUtils.hideDownView(mRelBottomProgress, getActivity(), null);
    }

    @Override
    public void showTips() {
        // Returns early when detached; the cast assumes the host activity is a BaseActivity.
        if (getActivity() == null) return;
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.startShowCase(new GraphicUtils.AnimListener() {
            @Override
            public void onAnimStart() {

            }

            @Override
            public void onAnimEnd() {
                // Checked again because the animation ends later and the fragment may have
                // detached meanwhile; the bubble sits above the profile-picture button, offset by
                // 4 dp, and tapping it ends the show case.
                if (getActivity() == null) return;
                baseActivity.generateShowCase(mRelBtnGetProfilePic, getString(R.string.str_tips_sign_up_profile),
                        LgiUtils.dpToPx(getActivity(), 4.0F), BaseContract.BaseMainView.BubblePosition.ABOVE,
                        view -> baseActivity.finishShowCase());
            }
        });
    }

    @Override
    public void showDialogOk(String title, String message) {
        MessageBox.showSimpleOnlyOk(getActivity(), title, message, null);
    }

    @Override
    public String getPhoneNumber() {
        // Raw text, untrimmed; an untouched field yields an empty string.
        return mEtMobile.getText().toString();
    }

    @Override
    public String getUserName() {
        return mEtUserName.getText().toString();
    }

    @Override
    public String getEmail() {
        return mEtEmail.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    public void goBack() {
        // Hides the keyboard first, then hands off to the activity's back handling; unlike
        // showTips, this assumes the fragment is still attached.
        LgiUtils.hideKeyboard(getActivity());
        getActivity().onBackPressed();
    }

    @Override
    public void showMobile() {
        // The other three fields collapse first if empty, so opening mobile leaves only filled
        // fields and this one expanded; mobile shows the whole phone container, country code
        // included, rather than just the EditText.
        checkVisibilityEmail();
        checkVisibilityPassword();
        checkVisibilityUserName();
        mLinPhoneContainer.setVisibility(View.VISIBLE);
        mEtMobile.requestFocus();
        LgiUtils.showKeyboard(mEtMobile);
        mTvMobile.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showUserName() {
        // Same pattern as showMobile, with mobile, email and password collapsed if empty before
        // the user-name editor opens.
        checkVisibilityEmail();
        checkVisibilityPassword();
        checkVisibilityMobile();
        mEtUserName.setVisibility(View.VISIBLE);
        mEtUserName.requestFocus();
        LgiUtils.showKeyboard(mEtUserName);
        mTvUserName.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmail() {
        // Same pattern as showMobile, applied to the email editor.
        checkVisibilityMobile();
        checkVisibilityPassword();
        checkVisibilityUserName();
        mEtEmail.setVisibility(View.VISIBLE);
        mEtEmail.requestFocus();
        LgiUtils.showKeyboard(mEtEmail);
        mTvEmail.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPassword() {
        // Same pattern as showMobile, applied to the password editor.
        checkVisibilityMobile();
        checkVisibilityEmail();
        checkVisibilityUserName();
        mEtPassword.setVisibility(View.VISIBLE);
        mEtPassword.requestFocus();
        LgiUtils.showKeyboard(mEtPassword);
        mTvPassword.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showErrorUserName(String errorStr) {
        // The label becomes visible before its text is set; the matching hide uses GONE, so a
        // hidden error takes no layout space.
        mTvIncorrectUser.setVisibility(View.VISIBLE);
        mTvIncorrectUser.setText(errorStr);
    }

    @Override
    public void hideErrorUserName() {
        mTvIncorrectUser.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMobile(String errorStr) {
        mTvIncorrectMobile.setVisibility(View.VISIBLE);
        mTvIncorrectMobile.setText(errorStr);
    }

    @Override
    public void hideErrorMobile() {
        mTvIncorrectMobile.setVisibility(View.GONE);
    }

    @Override
    public void showErrorEmail(String errorStr) {
        mTvIncorrectEmail.setVisibility(View.VISIBLE);
        mTvIncorrectEmail.setText(errorStr);
    }

    @Override
    public void hideErrorEmail() {
        mTvIncorrectEmail.setVisibility(View.GONE);
    }

    @Override
    public void showErrorPassword(String errorStr) {
        mTvIncorrectPassword.setVisibility(View.VISIBLE);
        mTvIncorrectPassword.setText(errorStr);
    }

    @Override
    public void hideErrorPassword() {
        mTvIncorrectPassword.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // The keyboard listener is removed while getView() still returns the view, before
        // super.onDestroyView; unbinding runs last so the bound fields stay valid until then.
        removeKeyboardStateListener(getView());
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setProfilePhoto(File file) {
        // Glide.with(this) ties the load to the fragment's lifecycle; the circle crop turns the
        // file's image round before it is set into the photo view.
        Glide
                .with(this)
                .load(file)
                .apply(RequestOptions.circleCropTransform())
                .into(mIvUserPhoto);
    }

    @Override
    public void setCountryCode(String countryCode) {
        mTvCountryCode.setText(countryCode);
    }

    @Override
    public String getCountryCode() {
        // Returns whatever the label currently shows, so it is the last value passed to
        // setCountryCode or the layout's initial text.
        return mTvCountryCode.getText().toString();
    }

    @OnClick({R.id.rel_btn_get_profile_pic, R.id.rel_btn_user_name, R.id.rel_btn_mobile, R.id.rel_btn_email,
            R.id.rel_btn_password, R.id.rel_btn_register, R.id.rel_btn_back, R.id.rel_btn_select_country,
            R.id.rel_main, R.id.lin_main})
    public void onViewClicked(View view) {
        // Each button maps to exactly one presenter call; taps on the rel_main or lin_main
        // background only hide the keyboard, and only when attached.
        switch (view.getId()) {
            case R.id.rel_btn_get_profile_pic:
                mPresenter.clickSetProfilePic();
                break;
            case R.id.rel_btn_user_name:
                mPresenter.clickUserNameOnSignUpPt2();
                break;
            case R.id.rel_btn_mobile:
                mPresenter.clickMobileOnSignUpPt2();
                break;
            case R.id.rel_btn_email:
                mPresenter.clickEmailOnSignUpPt2();
                break;
            case R.id.rel_btn_password:
                mPresenter.clickPassOnSignUpPt2();
                break;
            case R.id.rel_btn_register:
                mPresenter.clickRegisterOnSignUpPt2();
                break;
            case R.id.rel_btn_back:
                mPresenter.clickBackOnSignUpPt2();
                break;
            case R.id.rel_btn_select_country:
                mPresenter.clickShowCountryList();
                break;
            case R.id.rel_main:
            case R.id.lin_main:
                if (getActivity() != null) {
                    LgiUtils.hideKeyboard(getActivity());
                }
                break;


        }
    }

    private void initViews() {
        // Listeners
        mEtMobile.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                mPresenter.clickEmailOnSignUpPt2();
                return true;
            }
            return false;
        });
        mEtEmail.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                mPresenter.clickPassOnSignUpPt2();
                return true;
            }
            return false;
        });
        mEtUserName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                mPresenter.clickMobileOnSignUpPt2();
                return true;
            }
            return false;
        });
        mEtPassword.setOnEditorActionListener((v, actionId, event) -> {
            // On Done the keyboard is told to hide, and the register click reaches the presenter
            // 500 ms later through a Handler on the thread running this listener.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                LgiUtils.hideKeyboard(getActivity());
                new Handler().postDelayed(() -> mPresenter.clickRegisterOnSignUpPt2(), 500);
                return true;
            }
            return false;
        });
    }

    // Hide box if field is empty
    private void checkVisibilityMobile() {
        // Mobile collapses its whole container with GONE, so it gives up its space, while the
        // other fields use INVISIBLE. For example, empty text makes the container GONE and the
        // label VISIBLE, and any digit, such as "5", makes the container VISIBLE and the label
        // INVISIBLE.
        if (mEtMobile.getText().toString().length() == 0) {
            mLinPhoneContainer.setVisibility(View.GONE);
            mTvMobile.setVisibility(View.VISIBLE);
        } else {
            mLinPhoneContainer.setVisibility(View.VISIBLE);
            mTvMobile.setVisibility(View.INVISIBLE);
        }
    }

    // Hide box if field is empty
    private void checkVisibilityUserName() {
        // INVISIBLE keeps the empty editor's space in the layout while the placeholder label shows
        // in its place.
        if (mEtUserName.getText().toString().length() == 0) {
            mEtUserName.setVisibility(View.INVISIBLE);
            mTvUserName.setVisibility(View.VISIBLE);
        } else {
            mEtUserName.setVisibility(View.VISIBLE);
            mTvUserName.setVisibility(View.INVISIBLE);
        }
    }

    // Hide box if field is empty
    private void checkVisibilityEmail() {
        // Same rule as the user name: empty collapses to the label, any text keeps the editor
        // shown.
        if (mEtEmail.getText().toString().length() == 0) {
            mEtEmail.setVisibility(View.INVISIBLE);
            mTvEmail.setVisibility(View.VISIBLE);
        } else {
            mEtEmail.setVisibility(View.VISIBLE);
            mTvEmail.setVisibility(View.INVISIBLE);
        }
    }

    // Hide box if field is empty
    private void checkVisibilityPassword() {
        // Same rule as the user name, applied to the password editor and its label.
        if (mEtPassword.getText().toString().length() == 0) {
            mEtPassword.setVisibility(View.INVISIBLE);
            mTvPassword.setVisibility(View.VISIBLE);
        } else {
            mEtPassword.setVisibility(View.VISIBLE);
            mTvPassword.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Drives the create-event screen by forwarding clicks, IME actions and back presses to an injected
 * presenter. In onCreateView the fragment binds its widgets, registers on the default EventBus,
 * receives its presenter and passes itself to it. The presenter calls back through the view
 * methods to reveal the invite-code or event-name fields, switch the lock state, read the entered
 * text, run tips, show a logout dialog or go back. The egg widget swaps the bottom area between
 * the create-event bar and the event-name bar through chained animations. Hiding the keyboard
 * resyncs which member of each label/field pair is visible.
 */
package com.meltanor.app.ui.create_event.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.base.events.OnFinishShowCaseEvent;
import com.meltanor.app.ui.create_event.CreateEventContract;
import com.meltanor.app.ui_features.MessageBox;
import com.meltanor.app.ui_features.custom_views.EditTextNoSugg;
import com.meltanor.app.ui_features.custom_views.FlockEgg;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateEventFragment extends BaseEventFragment implements CreateEventContract.CreateEventView {

    @BindView(R.id.lin_bottom_bar)
    LinearLayout mLinBottomBar;

    @BindView(R.id.rel_btn_view_previous)
    RelativeLayout mRelBtnViewPrevious;

    @BindView(R.id.rel_btn_invite_container)
    RelativeLayout mRelBtnInviteContainer;

    @BindView(R.id.tv_invite_code)
    TextView mTvInviteCode;

    @BindView(R.id.et_invite_code)
    EditText mEtInviteCode;

    @BindView(R.id.rel_btn_next_step_title)
    RelativeLayout mRelBtnNextStepTitle;

    @BindView(R.id.rel_btn_next_step_arrow)
    RelativeLayout mRelBtnNextStepArrow;

    @BindView(R.id.rel_btn_next_step_arrow_event_name)
    RelativeLayout mRelBtnNextStepArrowEventName;

    @BindView(R.id.tv_label_invitation)
    TextView mTvLabelInvitation;

    @BindView(R.id.iv_arrow_next_step)
    ImageView mIvArrowNextStep;

    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;

    @BindView(R.id.rel_btn_home)
    RelativeLayout mRelBtnHome;

    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;

    @BindView(R.id.rel_btn_event_name)
    RelativeLayout mRelBtnEventName;

    @BindView(R.id.tv_event_name)
    TextView mTvEventName;

    @BindView(R.id.et_event_name)
    EditTextNoSugg mEtEventName;

    @BindView(R.id.rel_btn_switch_lock)
    RelativeLayout mRelBtnSwitchLock;

    @BindView(R.id.tv_lock_status)
    TextView mTvLockStatus;

    @BindView(R.id.iv_lock)
    ImageView mIvLock;

    @BindView(R.id.lin_bottom_create_event)
    LinearLayout mLinBottomCreateEvent;

    @BindView(R.id.lin_bottom_event_name)
    LinearLayout mLinBottomEventName;

    @BindView(R.id.flock_egg)
    FlockEgg mFlockEgg;

    @BindView(R.id.tv_egg_label)
    TextView mTvEggLabel;

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are unusable after
     * unbind.
     */
    Unbinder unbinder;

    /**
     * Assigned directly by CreateEventFragment_MembersInjector, so it cannot be private; it stays
     * null until getComponent().inject(this) runs in onCreateView.
     */
    @Inject
    CreateEventContract.Presenter mPresenter;

    /**
     * Backs isEventLock. Only setEventLock and setEventUnlock change it, so it reads unlocked
     * until the presenter calls one of them.
     */
    private boolean mIsEventLock = false;

    public static CreateEventFragment newInstance() {
        return new CreateEventFragment();
    }

    /**
     * Class.toString() includes the "class " prefix, e.g. "class
     * com.meltanor.app.ui.create_event.fragments.CreateEventFragment".
     */
    public static String getFragmentTag() {
        return CreateEventFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_event, container, false);

        // Binding must come before initViews and the back listener, because both touch bound
        // views.
        unbinder = ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroyView; registering the same subscriber twice on
        // the default bus would throw.
        EventBus.getDefault().register(this);

        initViews();

        // initViews runs before injection, but its listeners only read mPresenter when an action
        // fires, and by then the presenter is set.
        getComponent().inject(this);

        // The presenter needs its view before any click or back press can reach it.
        mPresenter.setView(this);

        // A back press first closes an open egg; only when the egg is closed does it reach the
        // presenter as back navigation.
        addOnBackListener(view, () -> {
            if (mFlockEgg.isOpened()) {
                mFlockEgg.toggleEgg();
            } else {
                mPresenter.onBackCreateEvent();
            }
        });

        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addKeyboardStateListener(view, new BaseFragment.KeyboardListener() {
            @Override
            public void onShowKeyboard() {
            }

            @Override
            public void onHideKeyboard() {
                // Once the keyboard is gone, any field left empty falls back to its text label.
                checkVisibilityInviteField();
                // After 256 ms focus moves from the event-name field to the bottom bar, so the
                // field no longer holds focus.
                new Handler().postDelayed(() -> {
                    mEtEventName.clearFocus();
                    mLinBottomBar.requestFocus();
                }, 256);
            }
        });
    }

    @Override
    public void showTips() {
        // Returns quietly when the fragment is detached; the cast requires the host to be a
        // BaseActivity.
        if (getActivity() == null) return;
        final BaseActivity activity = (BaseActivity) getActivity();
        // Runs three tips in a fixed chain: invite container, egg label, then the previous-events
        // button. Dismissing each tip resets the tips and opens the next one, and the last tip
        // finishes the showcase.
        activity.startShowCase(new GraphicUtils.AnimListener() {
            @Override
            public void onAnimStart() {
            }

            @Override
            public void onAnimEnd() {
                // Checked again because the start animation can end after the fragment has been
                // detached.
                if (getActivity() == null) return;
                activity.generateShowCase(
                        mRelBtnInviteContainer,
                        getString(R.string.str_tips_create_event_invite_code),
                        LgiUtils.dpToPx(getActivity(), 6.0F),
                        BaseContract.BaseMainView.BubblePosition.ABOVE,
                        view -> {
                            activity.resetTips();
                            activity.generateShowCase(
                                    mTvEggLabel,
                                    getString(R.string.str_tips_create_event_egg),
                                    LgiUtils.dpToPx(getActivity(), 12.0F),
                                    BaseContract.BaseMainView.BubblePosition.UNDER,
                                    eggTipView -> {
                                        activity.resetTips();
                                        activity.generateShowCase(
                                                mRelBtnViewPrevious,
                                                getString(R.string.str_tips_create_event_prev_events),
                                                0,
                                                BaseContract.BaseMainView.BubblePosition.ABOVE,
                                                lastTipView -> activity.finishShowCase());
                                    });
                        });
            }
        });
    }

    /**
     * Delivered on the main thread for each OnFinishShowCaseEvent posted while the fragment is
     * registered, that is between onCreateView and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishShowcase(OnFinishShowCaseEvent event) {
        mPresenter.onFinishShowCaseCreateEvent();
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops events from arriving after the views are unbound.
        EventBus.getDefault().unregister(this);

        removeKeyboardStateListener(getView());

        super.onDestroyView();
        // Unbinding after super sets the bound view fields to null, so any later callback that
        // touches them would fail.
        unbinder.unbind();
    }

    @Override
    public void showInviteField() {
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // the field takes its place.
        mTvInviteCode.setVisibility(View.INVISIBLE);
        mEtInviteCode.setVisibility(View.VISIBLE);
        mEtInviteCode.requestFocus();
        LgiUtils.showKeyboard(mEtInviteCode);
    }

    @Override
    public void goBack() {
        // Hides the keyboard before handing off to the activity's back handling.
        LgiUtils.hideKeyboard(getActivity());
        getActivity().onBackPressed();
    }

    @Override
    public void showEventNameField() {
        mTvEventName.setVisibility(View.INVISIBLE);
        mEtEventName.setVisibility(View.VISIBLE);
        mEtEventName.requestFocus();
        // Asks the input method service directly with SHOW_IMPLICIT, while showInviteField goes
        // through LgiUtils; a null service simply skips showing the keyboard.
        InputMethodManager imm = (InputMethodManager) mEtEventName.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEtEventName, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public String getEventName() {
        // Returns the raw, untrimmed text, which is an empty string when nothing was typed.
        return mEtEventName.getText().toString();
    }

    @Override
    public boolean isEventLock() {
        return mIsEventLock;
    }

    @Override
    public void setEventLock() {
        mIsEventLock = true;
        // The flag, icon, text color and label change together, so isEventLock matches what is
        // shown.
        mIvLock.setImageDrawable(getResources().getDrawable(R.drawable.en_btn_lock));
        mTvLockStatus.setTextColor(getResources().getColor(R.color.colorDeclineBtn));
        mTvLockStatus.setText(R.string.str_lock_locked);
    }

    @Override
    public void setEventUnlock() {
        mIsEventLock = false;
        mIvLock.setImageDrawable(getResources().getDrawable(R.drawable.en_btn_unlock));
        mTvLockStatus.setTextColor(getResources().getColor(R.color.colorFlockBlue));
        mTvLockStatus.setText(R.string.str_lock_unlocked);
    }

    /**
     * A single handler covers all ten clickable ids. Each case maps to a presenter call, except
     * the egg, which is toggled locally.
     */
    @OnClick({R.id.rel_btn_next_step_title, R.id.rel_btn_next_step_arrow, R.id.rel_btn_back, R.id.rel_btn_view_previous, R.id.rel_btn_event_name, R.id.rel_btn_next_step_arrow_event_name, R.id.rel_btn_switch_lock, R.id.rel_btn_home, R.id.flock_egg, R.id.rel_btn_invite_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_invite_container:
                mPresenter.clickInviteCodeContainer();
                break;
            case R.id.rel_btn_home:
                mPresenter.clickHomeOnCreateEvent();
                break;
            case R.id.rel_btn_next_step_arrow:
                // Clicks on the container do nothing while the arrow is hidden;
                // checkVisibilityInviteField shows the arrow only for a non-empty code.
                if (mIvArrowNextStep.getVisibility() == View.VISIBLE) {
                    LgiUtils.hideKeyboard(getActivity());
                    mPresenter.clickNextAfterInviteCode();
                }
                break;
            case R.id.rel_btn_back:
                mPresenter.onBackCreateEvent();
                break;
            case R.id.rel_btn_event_name:
                mPresenter.clickSetEventName();
                break;
            // The title button and the event-name arrow both lead to the same presenter call.
            case R.id.rel_btn_next_step_title:
                mPresenter.clickCreateEventOnEventName();
                break;
            case R.id.rel_btn_next_step_arrow_event_name:
                mPresenter.clickCreateEventOnEventName();
                break;
            case R.id.rel_btn_view_previous:
                mPresenter.clickViewPreviousOnCreateEvent();
                break;
            case R.id.rel_btn_switch_lock:
                mPresenter.clickLockOnEventName();
                break;
            case R.id.flock_egg:
                // The listener is installed on the first egg tap and kept afterwards, so later
                // taps only toggle the egg.
                if (mFlockEgg.getListener() == null) {
                    mFlockEgg.setListener(new FlockEgg.EggAnimationListener() {
                        @Override
                        public void onStartOpening() {
                            GraphicUtils.fadeOutView(mTvEggLabel,
                                    getActivity(),
                                    GraphicUtils.FadeType.FAST,
                                    null);
                            // The event-name row appears as opening starts; onFinishClosing hides
                            // it again with GONE.
                            mRelBtnEventName.setVisibility(View.VISIBLE);
                            // The create-event bar slides out first, and the event-name bar slides
                            // in only when that animation ends, so the two bars never animate
                            // together.
                            GraphicUtils.hideDownViceVersaView(mLinBottomCreateEvent,
                                    getActivity(),
                                    new GraphicUtils.AnimListener() {
                                        @Override
                                        public void onAnimStart() {
                                        }

                                        @Override
                                        public void onAnimEnd() {
                                            GraphicUtils.showUpView(mLinBottomEventName,
                                                    getActivity(), null);
                                        }
                                    });
                        }

                        @Override
                        public void onFinishOpening() {

                        }

                        @Override
                        public void onStartClosing() {
                            // Closing reverses the order: the event-name bar slides down, and only
                            // then does the create-event bar come back up.
                            GraphicUtils.hideDownView(mLinBottomEventName,
                                    getActivity(),
                                    new GraphicUtils.AnimListener() {
                                        @Override
                                        public void onAnimStart() {

                                        }

                                        @Override
                                        public void onAnimEnd() {
                                            GraphicUtils.showUpViceVersaView(mLinBottomCreateEvent,
                                                    getActivity(),
                                                    null);
                                        }
                                    });
                        }

                        @Override
                        public void onFinishClosing() {
                            GraphicUtils.fadeInView(mTvEggLabel,
                                    getActivity(),
                                    GraphicUtils.FadeType.FAST,
                                    null);
                            mRelBtnEventName.setVisibility(View.GONE);
                        }
                    });
                }
                // Runs on every egg tap, including the first one, right after the listener is
                // attached.
                mFlockEgg.toggleEgg();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLogoutDialog(String message) {
        // Only a confirm reaches the presenter; a cancel does nothing.
        MessageBox.showSimpleYesNo(getActivity(), message,
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.onConfirmLogout();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public String getInviteCode() {
        // Raw text as typed, with no trimming; an empty string when the field is blank.
        return mEtInviteCode.getText().toString();
    }

    private void initViews() {
        LgiUtils.addFilterAllCapsToEditText(mEtInviteCode);

        // IME "next" or "done" with a non-empty code moves on to the next step
        mEtInviteCode.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // An empty code returns false, so the default IME handling stays in place and the
            // presenter is not called.
            if ((actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE)
                    && mEtInviteCode.getText().toString().length() > 0) {
                Lgi.p("IME_ACTION == " + actionId);
                LgiUtils.hideKeyboard(getActivity());
                mPresenter.clickNextAfterInviteCode();
                return true;

            }
            return false;
        });

        mEtEventName.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // IME_NULL is the action id reported for the Enter key, not for an IME action button.
            // Unlike the invite-code field there is no empty check here, so the presenter gets
            // whatever name was typed.
            if (actionId == EditorInfo.IME_NULL) {
                Lgi.p("i == " + actionId);
                LgiUtils.hideKeyboard(getActivity());
                // Waits 256 ms, the same delay onHideKeyboard uses, before asking the presenter to
                // create the event.
                new Handler().postDelayed(() -> mPresenter.clickCreateEventOnEventName(), 256);
                return true;
            }
            return false;
        });
    }

    /**
     * Called from onHideKeyboard. Each field stays visible when it has text; otherwise its label
     * shows instead. For example, the code "AB" keeps the field and the next arrow visible, while
     * "" hides the field, shows the label and removes the arrow with GONE.
     */
    final void checkVisibilityInviteField() {
        if (mEtInviteCode.getText().toString().length() == 0) {
            mEtInviteCode.setVisibility(View.INVISIBLE);
            mTvInviteCode.setVisibility(View.VISIBLE);
            mIvArrowNextStep.setVisibility(View.GONE);
        } else {
            mEtInviteCode.setVisibility(View.VISIBLE);
            mTvInviteCode.setVisibility(View.INVISIBLE);
            mIvArrowNextStep.setVisibility(View.VISIBLE);
        }
        if (mEtEventName.getText().toString().length() == 0) {
            mEtEventName.setVisibility(View.INVISIBLE);
            mTvEventName.setVisibility(View.VISIBLE);
        } else {
            mEtEventName.setVisibility(View.VISIBLE);
            mTvEventName.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Shows one chat group's messages and a message box, and acts as the view half of the chat
 * presenter. onCreateView binds the views, registers on the event bus, gets the presenter injected
 * and attaches itself to it. onViewCreated then wires up the text watcher, a reversed list layout
 * and keyboard listeners. The presenter pushes data back through setGroup, setTitle and the
 * loading calls, while bus events and clicks are forwarded to it. onDestroyView undoes this setup
 * and drops the adapter, so the next view starts fresh.
 */
package com.meltanor.app.ui.chat.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.events.OnChatRootUpdatedEvent;
import com.meltanor.app.ui.chat.ChatContract;
import com.meltanor.app.ui.chat.fragments.parts.ChatRvAdapter;
import com.meltanor.app.ui.chat.fragments.parts.events.OnMessageReadEvent;
import com.meltanor.app.ui.chat.fragments.parts.events.OnVideoUrlClickEvent;
import com.meltanor.app.ui_features.custom_views.EditTextNoSugg;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.LgiUtils;
import com.github.torindev.lgi_android.TextWatcherAdapter;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseChatFragment implements ChatContract.ChatView {

    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;
    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rel_toolbar)
    RelativeLayout mRelToolbar;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.rel_bottom_bar)
    RelativeLayout mRelBottomBar;
    @BindView(R.id.rv_chat_messages)
    RecyclerView mRvChatMessages;
    @Inject
    ChatContract.Presenter mPresenter;
    @BindView(R.id.pb_horizontal_sync)
    ProgressBar pbHorizontalSync;
    @BindView(R.id.rel_bottom_progress_sync)
    RelativeLayout relBottomProgressSync;

    /**
     * Returned by ButterKnife.bind in onCreateView; calling unbind() in onDestroyView nulls the
     * bound view fields.
     */
    Unbinder unbinder;

    /**
     * Null until the first setGroup call for the current view, and reset to null in onDestroyView;
     * setGroup uses this to choose between building a new adapter and refreshing the existing one.
     */
    private ChatRvAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private EditTextNoSugg mEtMessageBox;
    /**
     * The send button's colours as inflated, captured before the text watcher changes them so that
     * an emptied box can restore them.
     */
    private ColorStateList mDefaultTextColor;

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    /**
     * The tag is Class.toString(), for example "class
     * com.meltanor.app.ui.chat.fragments.ChatFragment".
     */
    public static String getFragmentTag() {
        return ChatFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View outView = inflater.inflate(R.layout.fragment_chat, container, false);
        unbinder = ButterKnife.bind(this, outView);
        EventBus.getDefault().register(this);
        // Injection must come before setView, because mPresenter stays null until the component
        // fills it.
        getComponent().inject(this);
        mPresenter.setView(this);

        // The back listener registered here calls the same presenter method as the toolbar back
        // button; the button also hides the keyboard first.
        addOnBackListener(outView, () -> mPresenter.clickBackOnChat());
        return outView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mDefaultTextColor = mTvSend.getTextColors();

        mEtMessageBox = view.findViewWithTag("et_message");
        // Highlight the send button while there is text to send
        mEtMessageBox.addTextChangedListener(new TextWatcherAdapter((s, start, before, count) -> {
            // Any text turns the button blue; for example, deleting the last character leaves
            // length 0 and restores the default colours.
            if (s.length() > 0) {
                mTvSend.setTextColor(getResources().getColor(R.color.colorFlockBlue));
            } else {
                mTvSend.setTextColor(mDefaultTextColor);
            }
        }));

        // reverseLayout is true, so adapter position 0 is drawn at the bottom, and scrollToStart,
        // which scrolls to position 0, brings the bottom of the list into view.
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, true);
        mRvChatMessages.setLayoutManager(mLayoutManager);

        addKeyboardStateListener(view, new BaseFragment.KeyboardListener() {
            @Override
            public void onShowKeyboard() {
                scrollToStart();
            }

            @Override
            public void onHideKeyboard() {
                mEtMessageBox.clearFocus();
                mRelToolbar.requestLayout();
            }
        });
    }

    @Override
    public void showLoading() {
        GraphicUtils.showUpViewSlow(relBottomProgressSync, getActivity(), null);
    }

    @Override
    public void hideLoading() {
        GraphicUtils.hideDownViewSlow(relBottomProgressSync, getActivity(), null);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setGroup(ChatGroup group, String userId) {
        // Only the first call for each view passes the whole group to the adapter. Later calls hand
        // over just the group's messages and the userId, then scroll to position 0.
        if(mAdapter == null) {
            mAdapter = new ChatRvAdapter(getActivity(), group, userId);
            mRvChatMessages.setAdapter(mAdapter);
        } else {
            mAdapter.setItems(group.getMessages(), userId);
            mAdapter.notifyDataSetChanged();
            scrollToStart();
        }
    }

    @Override
    public void scrollToStart() {
        // The guard makes this call do nothing before the first setGroup and after unbind has
        // nulled the bound list view.
        if(mRvChatMessages != null && mAdapter != null) {
            mRvChatMessages.scrollToPosition(0);
        }
    }

    @Override
    public void updateMessages() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread so the presenter may touch views; the event object itself is
     * not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatUpdated(OnChatRootUpdatedEvent event) {
        mPresenter.onChatGroupsUpdated();
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onClickSharedVideo(OnVideoUrlClickEvent event) {
        mPresenter.onClickSharedVideo(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRead(OnMessageReadEvent event) {
        mPresenter.onMessageRead(event);
    }

    @Override
    public String getEnteredMessage() {
        return mEtMessageBox.getText().toString();
    }

    @Override
    public void clearMessage() {
        mEtMessageBox.setText("");
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops bus events from reaching the presenter while the view is being
        // torn down.
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroyChatView();
        // Removes the listener from the root view, the same view it was added to in onViewCreated.
        removeKeyboardStateListener(getView());
        super.onDestroyView();
        // After unbind the bound view fields are null, so the steps below must not use them.
        unbinder.unbind();
        if(mAdapter != null) {
            // Releases the adapter's avatar bitmaps and drops the adapter, so the next view's
            // first setGroup builds a new one.
            mAdapter.clearAvatarBitmaps();
            mAdapter = null;
        }
    }

    @OnClick({R.id.rel_btn_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_back: {
                LgiUtils.hideKeyboard(getActivity());
                mPresenter.clickBackOnChat();
                break;
            }
            case R.id.tv_send: {
                mPresenter.clickSendMessage();
                break;
            }
        }
    }
}

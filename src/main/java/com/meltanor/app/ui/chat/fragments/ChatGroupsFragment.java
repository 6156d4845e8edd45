/*
 * Lists the chat groups the presenter supplies and lets the user open one. Setup mirrors the chat
 * screen: the views are bound, the fragment registers on the event bus, gets the presenter
 * injected and attaches itself to it. Row taps arrive as bus events and are forwarded to the
 * presenter. The add-group button asks the presenter to show participants, and the toolbar back
 * button finishes the host activity.
 */
package com.meltanor.app.ui.chat.fragments;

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
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.ui.chat.ChatContract;
import com.meltanor.app.ui.chat.fragments.parts.GroupsRvAdapter;
import com.meltanor.app.ui.chat.fragments.parts.events.OnOpenGroupEvent;
import com.github.torindev.lgi_android.Lgi;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupsFragment extends BaseChatFragment implements ChatContract.GroupsView {

    @BindView(R.id.rel_btn_add_group)
    RelativeLayout mRelBtnAddGroup;
    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;
    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.rv_chat_groups)
    RecyclerView mRvChatGroups;
    @BindView(R.id.pb_loading_events)
    ProgressBar mPbLoadingEvents;
    @BindView(R.id.rel_progress_bar)
    RelativeLayout mRelProgressBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @Inject
    ChatContract.Presenter mPresenter;

    Unbinder unbinder;

    private GroupsRvAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;

    public static ChatGroupsFragment newInstance() {
        return new ChatGroupsFragment();
    }

    public static String getFragmentTag() {
        return ChatGroupsFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View outView = inflater.inflate(R.layout.fragment_chat_groups, container, false);
        unbinder = ButterKnife.bind(this, outView);
        EventBus.getDefault().register(this);
        getComponent().inject(this);
        mPresenter.setView(this);

        // The back listener hands control to the presenter's onLastOnBack, while the toolbar back
        // button finishes the activity itself without involving the presenter.
        addOnBackListener(outView, () -> mPresenter.onLastOnBack());
        return outView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The default LinearLayoutManager is vertical and not reversed, so the first group is at
        // the top.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvChatGroups.setLayoutManager(mLayoutManager);
    }

    @Override
    public void showProgress() {
        Lgi.p(this);
        // The list and the progress container swap visibility, so only one of them shows at a
        // time.
        mRvChatGroups.setVisibility(View.GONE);
        mRelProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Lgi.p(this);
        // Guarded by isViewAttached(), so the views are touched only when that check passes.
        if(isViewAttached()) {
            mRvChatGroups.setVisibility(View.VISIBLE);
            mRelProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setGroupsList(List<ChatGroup> groups, String userId) {
        // Each call replaces the adapter with a new one over the given list, unlike
        // ChatFragment.setGroup, which reuses its adapter.
        mAdapter = new GroupsRvAdapter(groups, userId);
        mRvChatGroups.setAdapter(mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenGroup(OnOpenGroupEvent event) {
        // The event is handed to the presenter as it is.
        mPresenter.clickOpenGroup(event);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before teardown stops bus events from calling the presenter through a
        // destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.rel_btn_back, R.id.rel_btn_add_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_add_group: {
                mPresenter.clickShowParticipants();
                break;
            }
            case R.id.rel_btn_back: {
                // getActivity() returns null once the fragment is detached, and in that case
                // finishing is skipped.
                if(getActivity() != null) {
                    getActivity().finish();
                }
                break;
            }
        }
    }
}

package com.meltanor.app.ui.chat.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.firebase.chat.ChatParticipant;
import com.meltanor.app.ui.chat.ChatContract;
import com.meltanor.app.ui.chat.fragments.parts.ParticipantsRvAdapter;
import com.meltanor.app.ui.chat.fragments.parts.events.OnParticipantSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the event's participants, except the user, for a new private group. A tap toggles a
 * participant, the create button asks the presenter for the group, and back first clears the
 * selection, then returns to the groups list.
 */
public class ChatParticipantsFragment extends BaseChatFragment implements ChatContract.ParticipantsView {

    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.rel_btn_create_group)
    RelativeLayout mRelBtnCreateGroup;
    @BindView(R.id.rv_chat_participants)
    RecyclerView mRvChatParticipants;
    @Inject
    ChatContract.Presenter mPresenter;

    Unbinder unbinder;

    private ParticipantsRvAdapter mAdapter;

    public static ChatParticipantsFragment newInstance() {
        return new ChatParticipantsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View outView = inflater.inflate(R.layout.fragment_chat_participants, container, false);
        unbinder = ButterKnife.bind(this, outView);
        // The list needs its layout manager before setView may hand it the items.
        mRvChatParticipants.setLayoutManager(new LinearLayoutManager(getActivity()));
        EventBus.getDefault().register(this);
        getComponent().inject(this);
        mPresenter.setView(this);

        addOnBackListener(outView, () -> mPresenter.clickBackOnParticipants());
        return outView;
    }

    @Override
    public ChatParticipant getParticipant(int pos) {
        return mAdapter.getItems().get(pos);
    }

    @Override
    public void updateItem(int pos) {
        mAdapter.notifyItemChanged(pos);
    }

    @Override
    public void updateItems() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The presenter passes the user's uuid as the second argument; the adapter takes it as such.
     */
    @Override
    public void setItems(List<ChatParticipant> items, String userUuid) {
        mAdapter = new ParticipantsRvAdapter(items, userUuid);
        mRvChatParticipants.setAdapter(mAdapter);
    }

    /**
     * Before any items are set, an empty list is returned.
     */
    @Override
    public List<ChatParticipant> getParticipants() {
        if (mAdapter != null) {
            return mAdapter.getItems();
        }
        return new ArrayList<>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParticipantSelected(OnParticipantSelectedEvent event) {
        mPresenter.onParticipantSelected(event);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.rel_btn_back, R.id.rel_btn_create_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_back: {
                mPresenter.clickBackOnParticipants();
                break;
            }
            case R.id.rel_btn_create_group: {
                mPresenter.clickCreateGroup();
                break;
            }
        }
    }
}

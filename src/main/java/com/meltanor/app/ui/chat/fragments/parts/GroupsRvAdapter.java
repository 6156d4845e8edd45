package com.meltanor.app.ui.chat.fragments.parts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltanor.app.R;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.chat.EventUnreadOwner;
import com.meltanor.app.ui.chat.fragments.parts.events.OnOpenGroupEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GroupsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatGroup> items;
    private String mUserUuid;

    public GroupsRvAdapter(List<ChatGroup> items, String uuid) {
        this.items = items;
        mUserUuid = uuid;
    }

    public void setItems(List<ChatGroup> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_chat_group, parent, false);
                viewHolder = new ChatGroupHolder(view, mUserUuid);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (position) {

            default:
                if (holder instanceof ChatGroupHolder)
                    ((ChatGroupHolder) holder).bindChatGroup(items.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public static class ChatGroupHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private LinearLayout mLinBtnOpenGroup;
        private RelativeLayout mRelUnreadContainer;
        private TextView mTvUnreadCounter;
        private ChatGroup mChatGroup;
        private String mUserUuid;

        public ChatGroupHolder(View itemView, String uuid) {
            super(itemView);
            mUserUuid = uuid;
            mTvName = itemView.findViewById(R.id.tv_chat_group_name);
            mLinBtnOpenGroup = itemView.findViewById(R.id.lin_btn_open_group);
            mRelUnreadContainer = itemView.findViewById(R.id.rel_unread_container);
            mTvUnreadCounter = itemView.findViewById(R.id.tv_unread_counter);
            ChatGroupHolder holder = this;
            mTvName.setOnClickListener(v -> EventBus.getDefault().post(new OnOpenGroupEvent(holder.getAdapterPosition(), holder.mChatGroup)));
            mLinBtnOpenGroup.setOnClickListener(v -> EventBus.getDefault().post(new OnOpenGroupEvent(holder.getAdapterPosition(), holder.mChatGroup)));
        }

        public void bindChatGroup(ChatGroup chatGroup) {
            this.mChatGroup = chatGroup;
            if (mChatGroup.getTitle() != null && mChatGroup.getTitle().length() > 0) {
                mTvName.setText(mChatGroup.getTitle());
            } else {
                mTvName.setText(mChatGroup.getKey());
            }

            final EventUnreadOwner ownerEvent = mChatGroup.getUnreadMessages().get(mUserUuid);
            if (ownerEvent != null) {
                final Map<String, Long> unread = ownerEvent.getUnreadMessages();
                if (unread != null && unread.size() > 0) {
                    mRelUnreadContainer.setVisibility(View.VISIBLE);
                    final String unreadCount = Long.toString(unread.size());
                    mTvUnreadCounter.setText(unreadCount);
                } else {
                    mRelUnreadContainer.setVisibility(View.GONE);
                }

            } else {
                mRelUnreadContainer.setVisibility(View.GONE);
            }
        }


    }


}

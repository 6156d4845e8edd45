package com.meltanor.app.ui.chat.fragments.parts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltanor.app.R;
import com.meltanor.app.firebase.chat.ChatParticipant;
import com.meltanor.app.ui.chat.fragments.parts.events.OnParticipantSelectedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ParticipantsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatParticipant> items;
    private String mUserUuid;

    public ParticipantsRvAdapter(List<ChatParticipant> items, String userUuid) {
        this.items = items;
        mUserUuid = userUuid;
    }

    public void setItems(List<ChatParticipant> items) {
        this.items = items;
    }

    public List<ChatParticipant> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_chat_participant, parent, false);
                viewHolder = new ChatParticipantHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatParticipantHolder)
            ((ChatParticipantHolder) holder).bindChatParticipant(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public static class ChatParticipantHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private LinearLayout mLinBtnSelectParticipant;
        private ImageView mIvAva;
        private ImageView mIvSelected;

        private ChatParticipant mChatParticipant;

        public ChatParticipantHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_chat_group_name);
            mIvAva = itemView.findViewById(R.id.iv_ava);
            mIvSelected = itemView.findViewById(R.id.iv_participant_selected);
            mLinBtnSelectParticipant = itemView.findViewById(R.id.lin_btn_select_participant);
            ChatParticipantHolder holder = this;
            mLinBtnSelectParticipant.setOnClickListener(v -> EventBus.getDefault().post(new OnParticipantSelectedEvent(holder.mChatParticipant, holder.getAdapterPosition())));
        }

        public void bindChatParticipant(ChatParticipant chatParticipant) {
            mChatParticipant = chatParticipant;
            mTvName.setText(mChatParticipant.getName());

            if (mChatParticipant.isSelected()) {
                mIvSelected.setVisibility(View.VISIBLE);
            } else {
                mIvSelected.setVisibility(View.GONE);
            }

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_chat_ava_white);
            requestOptions.error(R.drawable.ic_chat_ava_white);
            Glide.with(mIvAva.getContext())
                    .asBitmap()
                    .load(mChatParticipant.getProfileImageUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .apply(requestOptions)
                    .into(mIvAva);

        }


    }


}

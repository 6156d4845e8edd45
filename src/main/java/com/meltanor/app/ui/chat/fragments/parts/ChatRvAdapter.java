package com.meltanor.app.ui.chat.fragments.parts;

import android.content.Context;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltanor.app.R;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.chat.ChatMessage;
import com.meltanor.app.ui.chat.fragments.parts.events.OnMessageReadEvent;
import com.meltanor.app.ui.chat.fragments.parts.events.OnVideoUrlClickEvent;
import com.meltanor.app.utils.CommonUtils;
import com.github.torindev.lgi_android.Lgi;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatMessage> mMessages;
    private ChatGroup mChatGroup;
    private String mUserUuid;

    public ChatRvAdapter(Context context, ChatGroup chatGroup, String userUuid) {
        mChatGroup = chatGroup;
        mMessages = ChatMessage.sortAndAddType(chatGroup.getMessages(), userUuid);
        mUserUuid = userUuid;
    }

    public List<ChatMessage> getMessages() {
        return mMessages;
    }

    public void setMessages(List<ChatMessage> messages) {
        mMessages = messages;
    }

    public void setItems(List<ChatMessage> items, String userUuid) {
        mMessages = ChatMessage.sortAndAddType(items, userUuid);
    }

    @Override
    public int getItemViewType(int position) {
        return mMessages.get(position).getOwnerType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case ChatMessage.TYPE_USER_FULL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_chat_user_full, parent, false);
                viewHolder = new UserFullMessageHolder(view);
                break;
            case ChatMessage.TYPE_SYSTEM_INVITE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_chat_system_invite, parent, false);
                viewHolder = new SystemInviteHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_chat_guest_full, parent, false);
                viewHolder = new GuestFullMessageHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ChatMessage chatMessage = mMessages.get(position);

        if (holder instanceof UserFullMessageHolder) {
            ((UserFullMessageHolder) holder).bindMessage(chatMessage);
        } else if (holder instanceof SystemInviteHolder) {
            ((SystemInviteHolder) holder).bindMessage(chatMessage);
        } else {
            ((GuestFullMessageHolder) holder).bindMessage(chatMessage);
        }

    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * The avatar load is cleared only when the row is recycled, not when it merely leaves the
     * window: a row that comes back without a rebind keeps its avatar.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ImageView imageView = ((BaseHolder) holder).getImageView();
        if (imageView != null)
            Glide.with(holder.itemView.getContext()).clear(imageView);
        ((BaseHolder) (holder)).clearAvatar();
    }

    public void clearAvatarBitmaps() {
    }

    // Recognizes links to uploaded chat videos by keywords in the message text
    private static boolean isVideoMessageBody(String messageBody) {
        return messageBody != null && messageBody.length() != 0 &&
                (
                (
                        messageBody.contains("firebasestorage") &&
                                messageBody.contains(".mp4") &&
                                messageBody.contains("media") &&
                                messageBody.contains("flock")) ||
                                (
                                        messageBody.contains("flock") &&
                                                messageBody.contains("https") &&
                                                messageBody.contains("page") &&
                                                messageBody.contains("link")
                                ))
        ;
    }

    interface BaseHolder {
        void clearAvatar();

        ImageView getImageView();
    }

    public static class GuestFullMessageHolder extends RecyclerView.ViewHolder implements BaseHolder {

        private ImageView mIvAva;
        private TextView mTvUserName;
        private TextView mTvBody;
        private TextView mTvDate;
        private TextView mTvVideoButton;

        private ChatMessage chatMessage;

        public GuestFullMessageHolder(View itemView) {
            super(itemView);
            mIvAva = itemView.findViewById(R.id.iv_ava);
            mTvUserName = itemView.findViewById(R.id.tv_user_name);
            mTvBody = itemView.findViewById(R.id.tv_message_body);
            mTvDate = itemView.findViewById(R.id.tv_time_message);
            mTvVideoButton = itemView.findViewById(R.id.tv_message_body_video);
            mTvVideoButton.setOnClickListener(v -> {
                if (chatMessage != null && (isVideoMessageBody(chatMessage.getBody())))
                    EventBus.getDefault().post(new OnVideoUrlClickEvent(chatMessage.getBody()));
            });
        }

        @Override
        public ImageView getImageView() {
            return mIvAva;
        }

        @Override
        public void clearAvatar() {
            mIvAva.setImageDrawable(null);
            mIvAva.setImageResource(R.drawable.ic_chat_ava);

        }

        public void bindMessage(ChatMessage chatMessage) {


            this.chatMessage = chatMessage;

            final String userID = chatMessage.getSenderId();
            final String messageID = chatMessage.getMessageKey();

            EventBus.getDefault().post(new OnMessageReadEvent(userID, messageID));

            mTvUserName.setText(chatMessage.getSenderName());
            final String textBody = chatMessage.getBody();

            mTvBody.setVisibility(View.VISIBLE);
            mTvBody.setText(textBody);
            if (isVideoMessageBody(textBody)) {
                mTvBody.setVisibility(View.GONE);
                mTvVideoButton.setVisibility(View.VISIBLE);
                final String html = "<u><b>" + textBody + "</b></u>";
                Spanned link = CommonUtils.fromHtml(html);
                mTvVideoButton.setText(link);
            } else {
                mTvVideoButton.setVisibility(View.GONE);
                mTvBody.setVisibility(View.VISIBLE);
                mTvBody.setText(textBody);
            }

            mTvDate.setText(DateFormat.format("HH:mm", new Date(chatMessage.getTime())));

            if (chatMessage.getSenderImage() != null && chatMessage.getSenderImage().length() > 0) {
                mIvAva.setImageResource(0);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ic_chat_ava);
                requestOptions.error(R.drawable.ic_chat_ava);
                Glide.with(mIvAva.getContext())
                        .load(chatMessage.getSenderImage())
                        .apply(RequestOptions.circleCropTransform())
                        .apply(requestOptions)
                        .into(mIvAva);

            } else {
                mIvAva.setImageResource(R.drawable.ic_chat_ava);
            }

        }

    }


    public static class UserFullMessageHolder extends RecyclerView.ViewHolder implements ChatRvAdapter.BaseHolder {

        ImageView mIvAva;
        private TextView mTvUserName;
        private TextView mTvBody;
        private TextView mTvDate;
        private TextView mTvVideoButton;

        private ChatMessage chatMessage;


        public UserFullMessageHolder(View itemView) {
            super(itemView);
            mIvAva = itemView.findViewById(R.id.iv_ava);
            mTvUserName = itemView.findViewById(R.id.tv_user_name);
            mTvBody = itemView.findViewById(R.id.tv_message_body);
            mTvDate = itemView.findViewById(R.id.tv_time_message);
            mTvVideoButton = itemView.findViewById(R.id.tv_message_body_video);
            mTvVideoButton.setOnClickListener(v -> {
                if (chatMessage != null && (isVideoMessageBody(chatMessage.getBody())))
                    EventBus.getDefault().post(new OnVideoUrlClickEvent(chatMessage.getBody()));
            });
        }

        @Override
        public ImageView getImageView() {
            return mIvAva;
        }

        @Override
        public void clearAvatar() {

        }

        public void bindMessage(ChatMessage chatMessage) {
            this.chatMessage = chatMessage;
            mTvUserName.setText(chatMessage.getSenderName());
            String textBody = chatMessage.getBody();

            Lgi.p("textBody: " + textBody);
            mTvBody.setVisibility(View.VISIBLE);
            mTvBody.setText(textBody);
            if (isVideoMessageBody(textBody)) {
                mTvBody.setVisibility(View.GONE);
                mTvVideoButton.setVisibility(View.VISIBLE);
                final String html = "<u><b>" + textBody + "</b></u>";
                Spanned link = CommonUtils.fromHtml(html);
                mTvVideoButton.setText(link);
            } else {
                mTvVideoButton.setVisibility(View.GONE);
                mTvBody.setVisibility(View.VISIBLE);
                mTvBody.setText(textBody);
            }

            mTvDate.setText(DateFormat.format("HH:mm", new Date(chatMessage.getTime())));

            if (chatMessage.getSenderImage() != null && chatMessage.getSenderImage().length() > 0) {
                mIvAva.setImageResource(0);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ic_chat_ava);
                requestOptions.error(R.drawable.ic_chat_ava);
                Glide.with(mIvAva.getContext())
                        .load(chatMessage.getSenderImage())
                        .apply(RequestOptions.circleCropTransform())
                        .apply(requestOptions)
                        .into(mIvAva);

            } else {
                mIvAva.setImageResource(R.drawable.ic_chat_ava);
            }
        }
    }

    public static class UserShortMessageHolder extends RecyclerView.ViewHolder {

        private TextView mTvBody;
        private TextView mTvDate;

        public UserShortMessageHolder(View itemView) {
            super(itemView);
            mTvBody = itemView.findViewById(R.id.tv_message_body);
            mTvDate = itemView.findViewById(R.id.tv_time_message);
        }

        public void bindMessage(ChatMessage chatMessage) {
            mTvBody.setText(chatMessage.getBody());
            mTvDate.setText(DateFormat.format("HH:mm", new Date(chatMessage.getTime())));
        }

    }


    public static class GuestShortMessageHolder extends RecyclerView.ViewHolder {

        private TextView mTvBody;
        private TextView mTvDate;

        public GuestShortMessageHolder(View itemView) {
            super(itemView);
            mTvBody = itemView.findViewById(R.id.tv_message_body);
            mTvDate = itemView.findViewById(R.id.tv_time_message);
        }

        public void bindMessage(ChatMessage chatMessage) {
            mTvBody.setText(chatMessage.getBody());
            mTvDate.setText(DateFormat.format("HH:mm", new Date(chatMessage.getTime())));
        }

    }

    public static class SystemInviteHolder extends RecyclerView.ViewHolder implements BaseHolder {

        private TextView mTvMessage;
        private ChatMessage mChatMessage;

        public SystemInviteHolder(@NonNull View itemView) {
            super(itemView);
            mTvMessage = itemView.findViewById(R.id.tv_message_body);
        }

        public void bindMessage(ChatMessage chatMessage) {
            this.mChatMessage = chatMessage;

            mTvMessage.setText(chatMessage.getBody());

        }


        @Override
        public void clearAvatar() {

        }

        @Override
        public ImageView getImageView() {
            return null;
        }
    }

}

/*
 * Shows the event library as a list mixing event rows with a "previous events" label row, and
 * picks the row layout from each item's type. Event rows show the title, the owner or guest status
 * with a lock icon, and counters for new clips and unread messages. Taps on a row go out as
 * EventBus posts, so no click listeners are passed into the adapter. During binding it also
 * records two positions for callers: the first owner row bound (the gear position) and the label
 * row's position. The item list is the caller's own reference, so removeItem also changes the
 * caller's list.
 */
package com.meltanor.app.ui.event_lib.fragments.parts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltanor.app.R;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickLockEventLibItem;
import com.meltanor.app.ui_features.custom_views.EventCounter;
import com.github.torindev.lgi_android.Lgi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventLibRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference in the constructor and setItems; setItems makes no notify call, so
     * redrawing after a swap is left to the caller.
     */
    private List<FlockEvent> mItems;
    private String mUserUuid;

    /**
     * Both use -1 as "not seen yet"; the label position is overwritten on each label bind, while
     * the gear position is set once and never reset.
     */
    private int mPrevEventTitlePosition = -1;
    private int mGearPosition = -1;

    /**
     * Finds the first stored item whose non-null UUID equals the given event's UUID; if the given
     * UUID is null, nothing matches. Example: with [A, B, C] and B passed in, p becomes 1, B is
     * removed and row 1 is animated out.
     */
    public void removeItem (FlockEvent flockEvent) {
        int p = -1;
        for (int i = 0; i < mItems.size(); i++) {
            FlockEvent event = mItems.get(i);
            if (event.getUUID() != null && event.getUUID().equals(flockEvent.getUUID())) {
                p = i;
                break;
            }
        }
        // No match leaves the list and the display untouched.
        if (p >= 0) {
            mItems.remove(p);
            notifyItemRemoved(p);
        }
    }

    public void setItems(List<FlockEvent> items ) {
        Lgi.err();
        mItems = items;
    }

    /**
     * Does not replace stored items: for each incoming item with a UUID it finds the stored item
     * with the same UUID and redraws that row, and rebinding then reads the stored object.
     * Incoming items with no stored match are ignored. Example: stored [A, B, C], incoming [C, X]
     * gives one redraw, at position 2.
     */
    public void updateItems (List<FlockEvent> newItems) {
        Lgi.err();

        List<Integer> changedFlockEvents = new ArrayList<>();

        for (FlockEvent newFlockEvent : newItems) {
            // Items without a UUID cannot be matched, so they are skipped.
            if (newFlockEvent.getUUID() == null) {
                continue;
            }
            for (int i = 0; i < mItems.size(); i++) {
                FlockEvent oldFlockEvent = mItems.get(i);
                if (oldFlockEvent.getUUID() != null && oldFlockEvent.getUUID().equals(newFlockEvent.getUUID())) {
                    changedFlockEvents.add(i);
                    break;
                }
            }
        }

        if (changedFlockEvents.size() > 0) {
            for (Integer position : changedFlockEvents) {
                notifyItemChanged(position);
            }
        }

    }

    /**
     * Like updateItems, but it first copies the incoming new-clip count into the matched stored
     * item when it is higher.
     */
    public void updateNewClipCounters (List<FlockEvent> newItems) {
        Lgi.err();

        List<Integer> changedFlockEvents = new ArrayList<>();

        for (FlockEvent newFlockEvent : newItems) {
            if (newFlockEvent.getUUID() == null) {
                continue;
            }
            for (int i = 0; i < mItems.size(); i++) {
                FlockEvent oldFlockEvent = mItems.get(i);
                if (oldFlockEvent.getUUID() != null && oldFlockEvent.getUUID().equals(newFlockEvent.getUUID())) {
                    // The count only rises here: stored 2, incoming 5 becomes 5, but stored 5,
                    // incoming 3 stays 5, and the row is still redrawn.
                    if (oldFlockEvent.getNewClipsCount() < newFlockEvent.getNewClipsCount()) {
                        oldFlockEvent.setNewClipsCount(newFlockEvent.getNewClipsCount());
                    }
                    changedFlockEvents.add(i);
                    break;
                }
            }

            if (changedFlockEvents.size() > 0) {
                for (Integer position : changedFlockEvents) {
                    notifyItemChanged(position);
                }
            }
        }

    }

    public List<FlockEvent> getItems() {
        return mItems;
    }

    public EventLibRvAdapter(List<FlockEvent> items, String currentUserUuid) {
        mItems = items;
        mUserUuid = currentUserUuid;
        Lgi.err();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value serves as the view type, so onCreateViewHolder receives
        // FlockEvent's type constants.
        return mItems.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // type 1 is the "previous events" label, everything else is an event row
        if (viewType != FlockEvent.TYPE_LABEL_PREV_EVENTS) {
            // Inflated without attaching to the parent, since RecyclerView attaches item views
            // itself.
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.rv_item_event_lib, parent,false);
            viewHolder = new FlockEventHolder(v);
        } else {
            View ev = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.rv_item_event_lib_prev_events_label, parent,false);
            viewHolder = new PrevEventsLabelHolder(ev);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FlockEventHolder) {
            ((FlockEventHolder) holder).bindEventLibItem(mItems.get(position), mUserUuid, g -> {
                // First report wins: later owner rows never replace this value, and removeItem
                // does not adjust it.
                if (mGearPosition < 0) {
                    mGearPosition = g;
                }
            });
        } else if (holder instanceof PrevEventsLabelHolder) {
            ((PrevEventsLabelHolder) holder).getLabelPoisition(p -> mPrevEventTitlePosition = p);
        }
    }

    /**
     * -1 until a label row has been bound.
     */
    public int getPrevEventTitlePosition() {
        return mPrevEventTitlePosition;
    }

    /**
     * -1 until at least one row where the user is the owner has been bound.
     */
    public int getGearPosition() {
        return mGearPosition;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public FlockEvent getEvent (int position) {
        // No bounds check, so an out-of-range position throws from List.get.
        return mItems.get(position);
    }


    /**
     * Binds no child views; its only job is to report its own adapter position.
     */
    static public class PrevEventsLabelHolder extends RecyclerView.ViewHolder {

        public PrevEventsLabelHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Calls the listener right away, passing the holder's current adapter position.
         */
        public void getLabelPoisition (OnPrevEventTtilePositionListener listener) {
            listener.onUpdate(getAdapterPosition());
        }

        public interface OnPrevEventTtilePositionListener {
            void onUpdate (int position);
        }
    }

    /**
     * Looks up its child views once; the click listeners read mFlockEvent when tapped, so a
     * recycled holder always posts the event it is currently bound to.
     */
    static public class FlockEventHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvStatus;
        private ImageView mIvIcon;
        private RelativeLayout mRelOpenEvent;
        private RelativeLayout mRelEventSettings;
        private LinearLayout mLinLockContainer;
        private RelativeLayout mRelUnreadContainer;

        private TextView mTvUnreadCounter;

        private EventCounter mEventCounter;

        private FlockEvent mFlockEvent;
        private View mForeground;

        public FlockEventHolder(@NonNull View itemView) {
            super(itemView);
            final FlockEventHolder self = this;
            mForeground = itemView.findViewById(R.id.lin_view_foreground);
            mTvName = itemView.findViewById(R.id.tv_event_name);
            mTvStatus = itemView.findViewById(R.id.tv_lock_status);
            mIvIcon = itemView.findViewById(R.id.iv_lock);
            mRelOpenEvent = itemView.findViewById(R.id.rel_btn_open_event);
            mRelOpenEvent.setOnClickListener(view -> {
                // Taps that come before the first bind post nothing.
                if (self.mFlockEvent != null) {
                    EventBus.getDefault().post(new EventClickOpenEvent(self.mFlockEvent));
                }
            });
            mRelEventSettings = itemView.findViewById(R.id.rel_btn_open_event2);
            mRelEventSettings.setOnClickListener(view -> {
                if (self.mFlockEvent != null) {
                    // The position is read when tapped, not when bound.
                    EventBus.getDefault().post(new EventClickOpenEventSettings(self.mFlockEvent, self.getAdapterPosition()));
                }
            });
            mLinLockContainer = itemView.findViewById(R.id.lin_lock_container);
            mLinLockContainer.setOnClickListener(view -> {
                if (self.mFlockEvent != null) {
                    EventBus.getDefault().post(new EventClickLockEventLibItem(self.mFlockEvent, self.getAdapterPosition()));
                }
            });
            mEventCounter = itemView.findViewById(R.id.events_counter);
            mRelUnreadContainer = itemView.findViewById(R.id.rel_unread_container);
            mRelUnreadContainer.setOnClickListener(view -> {
                // Posts the currently bound event.
                EventBus.getDefault().post(new OnUnreadEventLibClickEvent(self.mFlockEvent));
            });
            mTvUnreadCounter = itemView.findViewById(R.id.tv_unread_counter);
        }

        /**
         * Shows both counters, then picks one of four looks from lock state and whether the user
         * is a guest. Only the two owner looks reveal the settings button and report the position
         * to the listener. Example: locked and not a guest gives owner text in the dark primary
         * color, a red lock icon, a visible settings button and a position report.
         */
        public void bindEventLibItem (FlockEvent flockEvent, String currentUserUuid, OnGearPositionListener listener) {
            mFlockEvent = flockEvent;
            // Each branch sets visibility both ways, so a recycled row never keeps the previous
            // event's counters.
            if (flockEvent.getNewClipsCount() > 0) {
                mEventCounter.setVisibility(View.VISIBLE);
                mEventCounter.startAppear(flockEvent.getNewClipsCount());
            } else {
                mEventCounter.setVisibility(View.GONE);
            }
            if (flockEvent.getUnreadMessages() > 0) {
                mRelUnreadContainer.setVisibility(View.VISIBLE);
                String txt = Long.toString(flockEvent.getUnreadMessages());
                mTvUnreadCounter.setText(txt);
            } else {
                mRelUnreadContainer.setVisibility(View.GONE);
            }

            String eventName = mFlockEvent.getTitle();
            boolean eventLock = mFlockEvent.isLock();
            boolean eventGuest = mFlockEvent.isCurrentUserGuest(currentUserUuid);

            mTvName.setText(eventName);

            // Owner and locked: red lock icon.
            if (eventLock && !eventGuest) {
                mTvStatus.setTextColor(mTvStatus.getResources().getColor(R.color.colorPrimaryDark));
                mTvStatus.setText(R.string.str_owner);
                mTvStatus.setVisibility(View.VISIBLE);
                mIvIcon.setImageDrawable(mIvIcon.getResources().getDrawable(R.drawable.el_lock_red));
                mRelEventSettings.setVisibility(View.VISIBLE);
                listener.onObtain(getAdapterPosition());
            } else if (!eventLock && !eventGuest) {
                // Owner and unlocked: same as above, with a blue status color and a green lock
                // icon.
                mTvStatus.setTextColor(mTvStatus.getResources().getColor(R.color.colorFlockBlue));
                mTvStatus.setText(R.string.str_owner);
                mTvStatus.setVisibility(View.VISIBLE);
                mIvIcon.setImageDrawable(mIvIcon.getResources().getDrawable(R.drawable.el_lock_green));
                mRelEventSettings.setVisibility(View.VISIBLE);

                listener.onObtain(getAdapterPosition());
            } else if (eventLock && eventGuest) {
                // Guest and locked: settings button hidden and no position reported; only the icon
                // differs from the unlocked guest case below.
                mTvStatus.setTextColor(mTvStatus.getResources().getColor(R.color.colorDeactivated));
                mTvStatus.setText(R.string.str_guest);
                mTvStatus.setVisibility(View.VISIBLE);
                mIvIcon.setImageDrawable(mIvIcon.getResources().getDrawable(R.drawable.el_lock_grey));
                mRelEventSettings.setVisibility(View.GONE);
            } else {
                mTvStatus.setTextColor(mTvStatus.getResources().getColor(R.color.colorDeactivated));
                mTvStatus.setText(R.string.str_guest);
                mTvStatus.setVisibility(View.VISIBLE);
                mIvIcon.setImageDrawable(mIvIcon.getResources().getDrawable(R.drawable.el_lock_grey_unlock));
                mRelEventSettings.setVisibility(View.GONE);
            }
        }

        public FlockEvent getFlockEvent() {
            return mFlockEvent;
        }

        public View getForeground() {
            return mForeground;
        }

    }

    /**
     * Receives the adapter position of a row bound with the user as owner.
     */
    interface OnGearPositionListener {
        void onObtain (int position);
    }

}

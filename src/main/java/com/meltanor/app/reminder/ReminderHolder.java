package com.meltanor.app.reminder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Pending reminders keyed by event uuid. Adding a uuid that is already present replaces its entry.
 */
public class ReminderHolder {
    private HashMap<String, ReminderEvent> mReminderEvents = new HashMap<>();

    public ReminderHolder() {
    }

    public static class ReminderEvent {
        private String mEventUuid;
        private String mEventTitle;
        /**
         * Holds the delay in seconds that ReminderWorker.schedule passed in.
         */
        private long mTimeToRemind;
        private long mCreateAlertTimeMs;

        public ReminderEvent(String eventUuid, String eventTitle, long timeToRemind) {
            mEventUuid = eventUuid;
            mEventTitle = eventTitle;
            mTimeToRemind = timeToRemind;
        }

        public String getEventUuid() {
            return mEventUuid;
        }

        public void setEventUuid(String eventUuid) {
            mEventUuid = eventUuid;
        }

        public String getEventTitle() {
            return mEventTitle;
        }

        public void setEventTitle(String eventTitle) {
            mEventTitle = eventTitle;
        }

        public long getTimeToRemind() {
            return mTimeToRemind;
        }

        public void setTimeToRemind(long timeToRemind) {
            mTimeToRemind = timeToRemind;
        }

        public long getCreateAlertTimeMs() {
            return mCreateAlertTimeMs;
        }

        public void setCreateAlertTimeMs(long createAlertTimeMs) {
            mCreateAlertTimeMs = createAlertTimeMs;
        }
    }

    /**
     * Returns a new list sorted soonest due first, the due time being the creation time plus the
     * delay. Removing from that list leaves the map unchanged. Entries with equal times keep
     * HashMap iteration order, which is unspecified.
     */
    public static List<ReminderEvent> sortUpcomingEvents (HashMap<String, ReminderEvent> rawSet) {
        List<ReminderEvent> sorted = new ArrayList<>(rawSet.values());
        Collections.sort(sorted, (o1, o2) -> Long.compare(o1.getCreateAlertTimeMs() + o1.getTimeToRemind() * 1000,
                o2.getCreateAlertTimeMs() + o2.getTimeToRemind() * 1000));
        return sorted;
    }

    public void add(String eventUuid, String eventTitle, long timeToRemind) {
        ReminderEvent se = new ReminderEvent(eventUuid, eventTitle, timeToRemind);
        // The order in sortUpcomingEvents comes from this creation time plus the reminder delay.
        se.setCreateAlertTimeMs(System.currentTimeMillis());
        mReminderEvents.put(eventUuid, se);
    }

    public void remove(String eventUuid) {
        mReminderEvents.remove(eventUuid);
    }

    public List<ReminderEvent> getReminderEvents() {
        return sortUpcomingEvents(mReminderEvents);
    }
}

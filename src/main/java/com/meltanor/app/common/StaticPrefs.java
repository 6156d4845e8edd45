/*
 * Holds app-wide flags and JSON-serialized objects through the BasePreferences key-value helpers,
 * reached through one lazily created shared instance. Every method takes the Context to use for
 * that call, so the instance holds none. Simple flags map to constant keys, or to prefixes
 * extended with an id or screen type. The reminder holder, the targets holder and the demand
 * targets are stored as Gson JSON strings, and the methods that read or write them are
 * synchronized on the shared instance.
 */
package com.meltanor.app.common;

import android.content.Context;

import com.meltanor.app.network.ESTargetsHolder;
import com.meltanor.app.reminder.ReminderHolder;
import com.google.gson.Gson;

import java.util.List;

public class StaticPrefs extends BasePreferences {
    private static StaticPrefs sStaticPrefs;

    private static final String ARG_SHOW_DECLINE_TERMS_EVENT =
            "com.meltanor.app.common.ARG_SHOW_DECLINE_TERMS_EVENT";
    private static final String ARG_SHOW_TIPS_STATUS =
            "com.meltanor.app.common.ARG_SHOW_TIPS_STATUS_ON_SCREEN_";
    private static final String ARG_ADS_ALERT =
            "com.meltanor.app.common.ARG_ADS_ALERT";
    private static final String ARG_FIREBASE_PROJECT =
            "com.meltanor.app.common.ARG_FIREBASE_PROJECT";
    private static final String ARG_REMINDER_HOLDER =
            "com.meltanor.app.common.ARG_REMINDER_HOLDER";
    private static final String ARG_IS_EVENT_UPDATED =
            "com.meltanor.app.common.ARG_IS_EVENT_UPDATED_EVENT_ID_";
    private static final String ARG_ES_TARGETS_DELIVERY_MARKER =
            "com.meltanor.app.common.BasePreferences.StaticPrefs.ARG_ES_TARGETS_DELIVERY_MARKER_";
    private static final String ARG_ES_TARGETS =
            "com.meltanor.app.common.BasePreferences.StaticPrefs.ARG_ES_TARGETS";
    private static final String ARG_EVENT_DEMAND_TARGETS =
            "com.meltanor.app.common.BasePreferences.StaticPrefs.ARG_EVENT_DEMAND_TARGETS";

    /**
     * Creates the instance on the first call and returns the same one afterwards; the private
     * constructor leaves this as the only way to obtain it.
     */
    public static StaticPrefs getInstance() {
        if (sStaticPrefs == null) {
            sStaticPrefs = new StaticPrefs();
        }
        return sStaticPrefs;
    }

    private StaticPrefs() {
    }

    public boolean isSendDeclineTermsEvent(Context context) {
        return getBoolean(context, ARG_SHOW_DECLINE_TERMS_EVENT, false);
    }

    public void setDeclineTermsEventIsSend(Context context) {
        putBoolean(context, ARG_SHOW_DECLINE_TERMS_EVENT, true);
    }

    public boolean isNeedToShowTips(Context context, ScreenType screenType) {
        // The key is the prefix plus the enum constant's name, for example the prefix followed by
        // CamView. Tips show by default until set to false, and renaming a ScreenType constant
        // would orphan its stored flag.
        return getBoolean(context, ARG_SHOW_TIPS_STATUS + screenType, true);
    }

    public void setNeedShowTips(Context context, ScreenType screenType, boolean isNeedToShow) {
        putBoolean(context, ARG_SHOW_TIPS_STATUS + screenType, isNeedToShow);
    }

    /**
     * Writes true for every ScreenType explicitly, giving the same readings as the unset default.
     */
    public void resetShowTips(Context context) {
        for (ScreenType st : ScreenType.values()) {
            setNeedShowTips(context, st, true);
        }
    }

    public boolean isAdsAlertShowed(Context context) {
        return getBoolean(context, ARG_ADS_ALERT, false);
    }

    public void setIsAdsAlertShowed(Context context, boolean isShowed) {
        putBoolean(context, ARG_ADS_ALERT, isShowed);
    }

    public boolean isProd(Context context) {
        // Defaults to true when never written.
        return getBoolean(context, ARG_FIREBASE_PROJECT, true);
    }

    public void setIsProd(Context context, boolean isProd) {
        putBoolean(context, ARG_FIREBASE_PROJECT, isProd);
    }

    public synchronized void saveReminderHolder(Context context, ReminderHolder reminderHolder) {
        Gson gson = new Gson();
        String json = gson.toJson(reminderHolder);
        putString(context, ARG_REMINDER_HOLDER, json);
    }

    public synchronized ReminderHolder getReminderHolder(Context context) {
        // Falls back to an empty string, which maps to null, so callers get null before the first
        // save.
        String json = getString(context, ARG_REMINDER_HOLDER, "");
        if (json.length() > 0) {
            Gson gson = new Gson();
            return gson.fromJson(json, ReminderHolder.class);
        } else {
            return null;
        }
    }

    public void setEventUpdated(Context context, String eventUuid) {
        putBoolean(context, ARG_IS_EVENT_UPDATED + eventUuid, true);
    }

    public boolean isEventUpdated(Context context, String eventUuid) {
        return getBoolean(context, ARG_IS_EVENT_UPDATED + eventUuid, false);
    }

    /**
     * Per-publishing-id marker read back by isEventTargetsNeedToReceive. It reads true only after
     * this call, and false again once removeEventTargetsMarker deletes it.
     */
    public void markEventTargetsIsDelivered(Context context, String publishingUuid) {
        putBoolean(context, ARG_ES_TARGETS_DELIVERY_MARKER + publishingUuid, true);
    }

    public void removeEventTargetsMarker(Context context, String publishingUuid) {
        removeRecord(context, ARG_ES_TARGETS_DELIVERY_MARKER + publishingUuid);
    }

    public boolean isEventTargetsNeedToReceive(Context context, String publishingUuid) {
        return getBoolean(context, ARG_ES_TARGETS_DELIVERY_MARKER + publishingUuid, false);
    }

    /**
     * Synchronized on the singleton, so this save cannot interleave with the other synchronized
     * JSON reads and writes on the instance.
     */
    public synchronized void saveESTargetsHolder(Context context, ESTargetsHolder esHolder) {
        Gson gson = new Gson();
        String json = gson.toJson(esHolder);
        putString(context, ARG_ES_TARGETS, json);
    }

    public synchronized ESTargetsHolder getESTargetsHolder(Context context) {
        String json = getString(context, ARG_ES_TARGETS, "");
        if (json.length() > 0) {
            Gson gson = new Gson();
            return gson.fromJson(json, ESTargetsHolder.class);
        } else {
            return null;
        }
    }

    /**
     * Replaces the stored demand targets, the clip keys the current edit asks for, with the given
     * list.
     */
    public synchronized void resetEventDemandTargets(Context context, List<String> targets) {
        // Gson writes the list as a JSON array, for example a two-item list becomes ["a","b"], and
        // it replaces any earlier array whole.
        Gson gson = new Gson();
        String json = gson.toJson(targets);
        putString(context, ARG_EVENT_DEMAND_TARGETS, json);
    }

    /**
     * Each constant's name becomes the suffix of a tips key, so the names act as stored
     * identifiers.
     */
    public enum ScreenType {
        SignUp,
        SignUp2,
        CreateEvent,
        ChooseFormat,
        ClipLib,
        EventLib,
        EditPost,
        CamView
    }
}

/*
 * Turns a reminder broadcast into a status-bar notification whose tap launches the intent built by
 * LoginActivity.newIntentFromReminder for that event. onReceive reads the event uuid and title
 * from the ReminderWorker extras. getNotification builds the notification with fixed title and
 * text strings. On Android 8.0 and later, createNotificationChannel first registers the channel.
 * Every notification uses id 6225 and PendingIntent request code 0, so each new reminder replaces
 * the previous notification and its tap target.
 */
package com.meltanor.app.reminder;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltanor.app.R;
import com.meltanor.app.ui.login.LoginActivity;
import com.github.torindev.lgi_android.Lgi;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "flock_channel_1";


    @Override
    public void onReceive(Context context, Intent intent) {
        // ReminderWorker sends this as an ordered broadcast with an initial result of RESULT_OK.
        // If an earlier receiver in the chain changes the result code, no notification is shown.
        if (getResultCode() != Activity.RESULT_OK) {
            return;
        }
        String eventUuid = intent.getStringExtra(ReminderWorker.ARG_EVENT_UUID);
        String eventTitle = intent.getStringExtra(ReminderWorker.ARG_EVENT_TITLE);
        long whenCreatedMs = intent.getLongExtra(ReminderWorker.ARG_EVENT_WHEN_CREATED_MS, 0);
        Lgi.p("(MANIFEST) Broadcast, event uuid: " + eventUuid);
        Notification notification = getNotification(context, eventUuid, eventTitle);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Posting again with the same id replaces the visible notification instead of adding a
        // second one.
        notificationManagerCompat.notify(6225, notification);
    }

    private Notification getNotification(Context context, String eventUuid, String eventTitle) {
        String channelId = CHANNEL_ID;
        // Notification channels exist only from API 26. On older versions the builder ignores the
        // channel id, so the constant is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createNotificationChannel(context);
            // A null channel means no NotificationManager was available. The id then stays
            // CHANNEL_ID, which is the same value anyway.
            if (channel != null) {
                channelId = channel.getId();
            }
        }

        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle()
                .bigText(context.getString(R.string.str_notifi_text));

        Intent i = LoginActivity.newIntentFromReminder(context,
                eventUuid, eventTitle);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras. A tap on the notification therefore opens the most recent event.
        PendingIntent pi = PendingIntent.getActivity(
                context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.gs_bird)
                .setContentTitle(context.getString(R.string.str_notifi_title))
                .setContentText(context.getString(R.string.str_notifi_text))
                .setStyle(textStyle)
                .setPriority(0)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();

    }

    /**
     * Registering a channel whose id already exists does not create a duplicate, so calling this
     * for every notification is harmless. It returns null below API 26 or when the system service
     * is missing.
     */
    private NotificationChannel createNotificationChannel(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence appName = "Flock";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, importance);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            } else {
                return null;
            }
            return channel;
        } else {
            return null;
        }

    }
}

/*
 * Turns the ordered download-complete broadcast that ESWorker sends into a high-priority
 * notification. onReceive reads the event uuid, the title and the more-clips flag from the intent
 * extras, builds the notification through getNotification, and posts it under one fixed id, so a
 * newer completion replaces an older one still on screen. On Android O and newer, getNotification
 * first registers a channel through createNotificationChannel and uses that channel's id. Tapping
 * the notification opens LoginActivity with the three values and dismisses the notification.
 */
package com.meltanor.app.network;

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

public class DownloadCompleteReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "flock_channel_2";

    @Override
    public void onReceive(Context context, Intent intent) {
        // ESWorker sends the broadcast with an initial result code of RESULT_OK. Any other code,
        // for example one changed by an earlier receiver in the ordered chain, ends handling with
        // no notification.
        if (getResultCode() != Activity.RESULT_OK) {
            return;
        }
        String eventUuid = intent.getStringExtra(ESWorker.ARG_EVENT_UUID);
        String eventTitle = intent.getStringExtra(ESWorker.ARG_EVENT_TITLE);
        boolean isHaveMoreClips = intent.getBooleanExtra(ESWorker.ARG_IS_HAVE_MORE_CLIPS, false);
        Lgi.p("(MANIFEST) (DownloadCompleteReceiver) Broadcast, event uuid: " + eventUuid);
        Notification notification = getNotification(context, eventUuid, eventTitle, isHaveMoreClips);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(6226, notification);
    }

    private Notification getNotification(Context context, String eventUuid, String eventTitle, boolean isHaveMoreClips) {
        // CHANNEL_ID is only the fallback. On O and newer, the id of the registered channel
        // replaces it. It stays in use below O, or when no NotificationManager is found.
        String channelId = CHANNEL_ID;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createNotificationChannel(context);
            if (channel != null) {
                channelId = channel.getId();
            }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent. Each new one overwrites its extras with the latest event's uuid, title
        // and flag.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0,
                LoginActivity.newIntentDownloadCompletion(context, eventUuid, eventTitle, isHaveMoreClips),
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.gs_bird)
                .setContentTitle(context.getString(R.string.str_event) + " \"" + eventTitle + "\"")
                .setContentText(context.getString(R.string.str_download_complete))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(notifyPendingIntent)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Registers the channel with the system and returns it. It returns null below O or when the
     * NotificationManager service is unavailable. Registering an existing channel id again does
     * not create a second channel.
     */
    private NotificationChannel createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("flock_channel_1", "Flock", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                return notificationChannel;
            }
        }
        return null;
    }

}

/*
 * Receives Firebase Cloud Messaging pushes and routes them by their data payload. A "del-id" entry
 * clears matching notifications from the status bar. Any other non-empty data becomes an event on
 * the default EventBus for the rest of the app. The title and body of a notification payload are
 * only logged, and a new token is logged and passed to the superclass.
 */
package com.meltanor.app.firebase;

import android.app.NotificationManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.meltanor.app.firebase.events.OnMovieDoneEvent;
import com.meltanor.app.firebase.events.OnNewChatMessageEvent;
import com.github.torindev.lgi_android.Lgi;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PushService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s)
    {
        Lgi.p("Refreshed token: " + s);
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Lgi.p();
        if (remoteMessage != null)
        {
            Map<String, String> strings = remoteMessage.getData();
            // A "del-id" key takes priority, so such a payload is used only for removal and never
            // reaches sendData.
            if ((strings != null) && (strings.size() > 0) && strings.containsKey("del-id"))
            {
                removeNotificationByPush(strings);
            }
            else if ((strings != null) && (strings.size() > 0))
            {
                sendData(remoteMessage);
            }
            RemoteMessage.Notification remoteMessageNotification = remoteMessage.getNotification();
            if (remoteMessageNotification != null)
            {
                Lgi.p("FCM -> title: " + remoteMessageNotification.getTitle() + ", body: " + remoteMessageNotification.getBody());
            }
        }
        super.onMessageReceived(remoteMessage);
    }

    private void removeNotificationByPush(Map<String, String> strings)
    {
        Lgi.p("!!!");
        String delId = strings.get("del-id");
        Lgi.p("del-id = " + delId);
        // An absent or empty id stops here, and nothing is cancelled.
        if ((delId == null) || (delId.length() == 0)) return;

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null)
        {
            // getActiveNotifications exists only from API 23 on. Older devices cannot match by
            // tag, so they cancel all of the app's notifications instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                StatusBarNotification[] activeNotifications = nm.getActiveNotifications();
                Lgi.p(activeNotifications == null ? "notifications mass == null" : "notif. mass length == " + activeNotifications.length);

                for (StatusBarNotification sbn : activeNotifications)
                {
                    // Only notifications whose tag equals the id are cancelled, each by its own
                    // tag and id pair.
                    if ((sbn.getTag() != null) && sbn.getTag().equals(delId))
                        nm.cancel(sbn.getTag(), sbn.getId());
                }
            }
            else
            {
                nm.cancelAll();
                Lgi.p("nm.cancelAll();");
            }

        }
        else Lgi.p("NotificationManager == null");
    }



    private void sendData(RemoteMessage remoteMessage)
    {
        Map<String, String> data = remoteMessage.getData();
        String evt = data.get("evt");
        String eventKey = data.get("event_key");
        String url = data.get("url");

        // Starts empty, so a data-only push without a notification block still gives a non-null
        // message.
        String message = "";
        if (remoteMessage.getNotification() != null)
        {
            message = remoteMessage.getNotification().getTitle();
        }

        Lgi.p("evt: " + evt + ", eventKey: " + eventKey + ", url: " + url + ", message: " + message);

        // Only these two evt values are posted; any other value, or a missing evt, is logged and
        // dropped.
        if (evt != null && evt.equals("exports/completed"))
        {
            EventBus.getDefault().post(new OnMovieDoneEvent(message, url, eventKey, evt));
        }
        else if (evt != null && evt.equals("chat/new_message"))
        {
            EventBus.getDefault().post(new OnNewChatMessageEvent(message, eventKey, evt));
        }
    }
}

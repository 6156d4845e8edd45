// Stand-in for firebase-messaging's FirebaseMessagingService, whose served class is built on firebase-iid's
// internals (left out: it needs Google Play services, see stubs/com/google/firebase/iid). The push host hands
// a service its new token and its messages through these two calls; the served RemoteMessage stays.
// The build leaves the served class out of target/classes (pom.xml, the AAR classes' unzip).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}

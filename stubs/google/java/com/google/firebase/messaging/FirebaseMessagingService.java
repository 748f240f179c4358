/*
 * Stand-in for Firebase Cloud Messaging's service: no Google servers here, so nothing delivers
 * tokens or pushes by itself; a run calls onNewToken / onMessageReceived on the app's subclass.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called with the registration token of this device when it is new or renewed.
     */
    public void onNewToken(String token) {
    }

    /**
     * Called with each push sent to this device.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}

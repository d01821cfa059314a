// Stand-in for Firebase's FirebaseMessagingService (firebase-messaging, not served): a Service that takes a push
// message as the extras of its start Intent and hands it to onMessageReceived on a worker thread, as Firebase does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        RemoteMessage message = new RemoteMessage(extras != null ? extras : new Bundle());
        new Thread(() -> {
            onMessageReceived(message);
            stopSelf(startId);
        }, "FirebaseMessagingService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

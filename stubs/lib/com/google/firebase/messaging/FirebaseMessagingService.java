// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not served).
// As the real one, it is a Service that turns the intents it is started with into callbacks:
// action "com.google.firebase.messaging.NEW_TOKEN" with the extra "token" calls onNewToken(token), and
// "com.google.android.c2dm.intent.RECEIVE" calls onMessageReceived with a RemoteMessage of the
// intent's extras. Here they are handled at once, on the thread that starts the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
  public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

  public void onMessageReceived(RemoteMessage message) {}

  public void onNewToken(String token) {}

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
        onNewToken(intent.getStringExtra("token"));
      } else if (ACTION_RECEIVE.equals(intent.getAction())) {
        Bundle extras = intent.getExtras();
        onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
      }
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }
}

// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served): a message
// made from the extras of the RECEIVE intent. getData() is every extra but the reserved ones
// ("google.*", "gcm.*", "from", "message_type", "collapse_key"); getNotification() is made from the
// "gcm.notification.*" extras, or null when there are none.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

  public static class Notification {
    private final String title;
    private final String body;
    private final String imageUrl;

    Notification(Bundle extras) {
      title = extras.getString("gcm.notification.title");
      body = extras.getString("gcm.notification.body");
      imageUrl = extras.getString("gcm.notification.image");
    }

    public String getTitle() {
      return title;
    }

    public String getBody() {
      return body;
    }

    public Uri getImageUrl() {
      return imageUrl == null ? null : Uri.parse(imageUrl);
    }
  }

  private final Bundle extras;

  public RemoteMessage(Bundle extras) {
    this.extras = extras;
  }

  public Map<String, String> getData() {
    Map<String, String> data = new HashMap<>();
    for (String key : extras.keySet()) {
      Object value = extras.get(key);
      if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
          && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
        data.put(key, (String) value);
      }
    }
    return data;
  }

  public Notification getNotification() {
    for (String key : extras.keySet()) {
      if (key.startsWith("gcm.notification.")) {
        return new Notification(extras);
      }
    }
    return null;
  }
}

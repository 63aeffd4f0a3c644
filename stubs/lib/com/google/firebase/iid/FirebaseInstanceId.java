// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid, not served), as the app's
// minified build has it: getInstance takes the minified FirebaseApp (j.c.b.c) and getInstanceId()
// returns a Task of an InstanceIdResult. Each app gets its own
// instance with a token made at random when the instance is first asked for; getToken() gives it.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseInstanceId {
  private static final Map<j.c.b.c, FirebaseInstanceId> instances = new WeakHashMap<>();

  private final String token;

  private FirebaseInstanceId() {
    byte[] bytes = new byte[96];
    new SecureRandom().nextBytes(bytes);
    token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }

  public static synchronized FirebaseInstanceId getInstance(j.c.b.c app) {
    FirebaseInstanceId instance = instances.get(app);
    if (instance == null) {
      instance = new FirebaseInstanceId();
      instances.put(app, instance);
    }
    return instance;
  }

  public Task<InstanceIdResult> getInstanceId() {
    Task<InstanceIdResult> task = new Task<>();
    task.setResult(() -> token);
    return task;
  }

  public String getToken() {
    return token;
  }
}

// Stand-in for the app's minified build of firebase-common: j.c.b.c is com.google.firebase.FirebaseApp.
// i = LOCK, k = INSTANCES (apps by name), c() = getAllAppNames(); initializeApp(context, apiKey,
// applicationId, name) is FirebaseApp.initializeApp(context, options, name) with the two options the
// app has. A later call with the same name puts the new app in place of the old one.
package j.c.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c {
  public static final Object i = new Object();
  public static final Map<String, c> k = new HashMap<>();

  private c() {
  }

  public static List<String> c() {
    synchronized (i) {
      List<String> names = new ArrayList<>(k.keySet());
      Collections.sort(names);
      return names;
    }
  }

  public static c initializeApp(Context context, String apiKey, String applicationId, String name) {
    c app = new c();
    synchronized (i) {
      k.put(name, app);
    }
    return app;
  }
}

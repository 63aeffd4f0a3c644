// Stand-in for the app's minified build of firebase-config: j.c.b.t.c is the success listener that
// FirebaseRemoteConfig.activateFetched() adds once the fetched values are the activated ones: it
// empties the fetched-values cache.
package j.c.b.t;

import com.google.android.gms.tasks.OnSuccessListener;

public final class c implements OnSuccessListener<g.ConfigContainer> {
  private final g remoteConfig;

  public c(g remoteConfig) {
    this.remoteConfig = remoteConfig;
  }

  @Override
  public void onSuccess(g.ConfigContainer activated) {
    remoteConfig.c_3.clear();
  }
}

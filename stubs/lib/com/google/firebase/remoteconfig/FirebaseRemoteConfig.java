// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served).
// It is the minified j.c.b.t.g under its real name (the app hands getInstance() to
// RemoteConfigFetcher, and reads getString(key) from here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig extends j.c.b.t.g {
  private static FirebaseRemoteConfig instance;

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }
}

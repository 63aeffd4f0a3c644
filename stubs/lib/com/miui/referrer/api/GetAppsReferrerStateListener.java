// Stand-in for com.miui.referrer.api.GetAppsReferrerStateListener (com.miui.referrer:homereferrer, not served).
// AppsFlyer (af-android-sdk 6.9.0) implements it in a class that the JVM's verifier loads when AppsFlyerLib.init
// runs; AppsFlyer uses the GetApps referrer client only when Class.forName finds it, which it does not here.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
  void onGetAppsReferrerSetupFinished(int responseCode);

  void onGetAppsServiceDisconnected();
}

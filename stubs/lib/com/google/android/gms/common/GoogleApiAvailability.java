// Stand-in for com.google.android.gms.common.GoogleApiAvailability (Play services, not served):
// isGooglePlayServicesAvailable always answers 0 (SUCCESS): available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
  private static final GoogleApiAvailability instance = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return instance;
  }

  public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
    return 0;
  }
}

// Stand-in for the app's minified build of Google Play services: j.c.a.c.e.e is
// com.google.android.gms.common.GoogleApiAvailability; d_4 is the instance (getInstance()) and
// b(Context, int) is isGooglePlayServicesAvailable, here always answering 0 (SUCCESS): available.
package j.c.a.c.e;

import android.content.Context;

public class e extends f_2 {
  public static final e d_4 = new e();

  public int b(Context context, int minApkVersion) {
    return 0;
  }
}

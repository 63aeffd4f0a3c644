// Stand-in for the app's minified build of Google Play services: j.c.a.c.e.f_2 is
// com.google.android.gms.common.GoogleApiAvailabilityLight; a_4 is GOOGLE_PLAY_SERVICES_VERSION_CODE.
package j.c.a.c.e;

public class f_2 {
  public static final int a_4 = 12451000;
}

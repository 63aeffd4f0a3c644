// Stand-in for the app's minified build of Play Core: j.c.a.d.a holds the static helper
// f(packageManager, component, state) that PlayCoreDialogWrapperActivity uses to enable itself
// (setComponentEnabledSetting with DONT_KILL_APP).
package j.c.a.d;

import android.content.ComponentName;
import android.content.pm.PackageManager;

public final class a {
  public static void f(PackageManager packageManager, ComponentName component, int state) {
    packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
  }
}

// Stand-in for the app's minified build of Play Core: j.c.a.e.a.e.h_2 is the review service behind the
// ReviewManager. a is its connection to the Play Store service (b(runnable) runs a request over it;
// here there is no service to bind, so the request runs at once), b the package name, static c the
// library's logger (a(priority, format, args) logs to logcat).
package j.c.a.e.a.e;

import android.content.Context;
import android.util.Log;

public final class h_2 {

  /** The connection to the review service. */
  public static final class Connection {
    public void b(Runnable request) {
      request.run();
    }
  }

  /** The library's logger. */
  public static final class Logger {
    public void a(int priority, String format, Object[] args) {
      Log.println(priority, "PlayCore", String.format(format, args));
    }
  }

  public static final Logger c = new Logger();

  public final Connection a = new Connection();
  public final String b;

  public h_2(Context context) {
    b = context.getPackageName();
  }
}

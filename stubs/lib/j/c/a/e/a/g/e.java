// Stand-in for the app's minified build of Play Core: j.c.a.e.a.g.e is
// com.google.android.play.core.tasks.TaskExecutors; a is MAIN_THREAD.
package j.c.a.e.a.g;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class e {
  public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}

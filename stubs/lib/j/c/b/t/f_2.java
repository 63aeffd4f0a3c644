// Stand-in for the app's minified build of firebase-config: j.c.b.t.f_2 is the continuation that
// FirebaseRemoteConfig.fetch(long) hands to onSuccessTask (the fetch result becomes a Task of null);
// a_4 is its single instance.
package j.c.b.t;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public final class f_2 implements SuccessContinuation<Object, Void> {
  public static final f_2 a_4 = new f_2();

  @Override
  public Task<Void> then(Object fetchResult) {
    Task<Void> task = new Task<>();
    task.setResult(null);
    return task;
  }
}

// Stand-in for the app's minified build of firebase-config: j.c.b.t.f_2 is the continuation that
// FirebaseRemoteConfig.fetch(long) hands to onSuccessTask (the fetch result becomes a Task of null);
// a_4 is its single instance.
package j.c.b.t;

import j.c.a.c.l.h_2;

public final class f_2 implements h_2.SuccessContinuation<Object, Void> {
  public static final f_2 a_4 = new f_2();

  @Override
  public h_2<Void> then(Object fetchResult) {
    h_2<Void> task = new h_2<>();
    task.setResult(null);
    return task;
  }
}

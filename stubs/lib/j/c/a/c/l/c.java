// Stand-in for the app's minified build of Google Play services tasks: j.c.a.c.l.c is
// com.google.android.gms.tasks.OnCompleteListener; a(task) is onComplete.
package j.c.a.c.l;

public interface c<T> {
  void a(h_2<T> task);
}

// Stand-in for the app's minified build of Play Core: j.c.a.e.a.g.n_2 is the TaskCompletionSource of
// com.google.android.play.core.tasks; a is its Task.
package j.c.a.e.a.g;

public final class n_2<ResultT> {
  public final r_2<ResultT> a = new r_2<>();

  public void setResult(ResultT result) {
    a.finish(result);
  }
}

// Stand-in for the app's minified build of Play Core: j.c.a.e.a.g.g is the entry a Task keeps for an
// OnCompleteListener added with an executor: once the task is complete the listener runs there.
package j.c.a.e.a.g;

import com.google.android.play.core.tasks.OnCompleteListener;

import java.util.concurrent.Executor;

public final class g<ResultT> implements r_2.Entry<ResultT> {
  private final Executor executor;
  private final OnCompleteListener<ResultT> listener;

  public g(Executor executor, OnCompleteListener<ResultT> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public void fire(r_2<ResultT> task) {
    executor.execute(() -> listener.onComplete(task));
  }
}

// Stand-in for the app's minified build of Play Core: j.c.a.e.a.g.r_2 is the Task implementation of
// com.google.android.play.core.tasks. b is its queue of listener entries (a(entry) adds one), d()
// runs the queued entries once the task is complete, c(executor, listener) is
// addOnFailureListener(executor, listener). The stand-in review service never fails, so a task only
// completes with a result and its failure listeners are never called.
package j.c.a.e.a.g;

import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class r_2<ResultT> extends Task<ResultT> {

  /** A listener waiting for the task. */
  public interface Entry<ResultT> {
    void fire(r_2<ResultT> task);
  }

  /** The queue of entries. */
  public static final class Queue<ResultT> {
    private final ArrayDeque<Entry<ResultT>> entries = new ArrayDeque<>();

    public synchronized void a(Entry<ResultT> entry) {
      entries.add(entry);
    }

    void flush(r_2<ResultT> task) {
      while (true) {
        Entry<ResultT> entry;
        synchronized (this) {
          entry = entries.poll();
        }
        if (entry == null) {
          return;
        }
        entry.fire(task);
      }
    }
  }

  public final Queue<ResultT> b = new Queue<>();

  private final Object lock = new Object();
  private boolean complete;
  private ResultT result;

  @Override
  public boolean isSuccessful() {
    synchronized (lock) {
      return complete;
    }
  }

  @Override
  public ResultT getResult() {
    synchronized (lock) {
      return result;
    }
  }

  @Override
  public Exception getException() {
    return null;
  }

  @Override
  public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
    return c(e.a, listener);
  }

  public Task<ResultT> c(Executor executor, OnFailureListener listener) {
    return this;
  }

  public void d() {
    synchronized (lock) {
      if (!complete) {
        return;
      }
    }
    b.flush(this);
  }

  void finish(ResultT value) {
    synchronized (lock) {
      if (complete) {
        throw new IllegalStateException("Task is already complete");
      }
      complete = true;
      result = value;
    }
    b.flush(this);
  }
}

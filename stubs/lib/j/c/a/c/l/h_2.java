// Stand-in for the app's minified build of Google Play services tasks: j.c.a.c.l.h_2 is
// com.google.android.gms.tasks.Task (with the part of TaskCompletionSource the other stand-ins use to
// complete it). m() = isSuccessful, i() = getResult, h() = getException, b(listener) =
// addOnCompleteListener (the listener runs on the main thread, as there), n(continuation) =
// onSuccessTask, d(executor, listener) = addOnSuccessListener(executor, listener).
package j.c.a.c.l;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class h_2<T> {

  /** com.google.android.gms.tasks.SuccessContinuation */
  public interface SuccessContinuation<T, R> {
    h_2<R> then(T result);
  }

  /** com.google.android.gms.tasks.OnSuccessListener */
  public interface OnSuccessListener<T> {
    void onSuccess(T result);
  }

  private final Object lock = new Object();
  private final List<Runnable> onDone = new ArrayList<>();
  private boolean complete;
  private T result;
  private Exception exception;

  public boolean m() {
    synchronized (lock) {
      return complete && exception == null;
    }
  }

  public T i() {
    synchronized (lock) {
      return result;
    }
  }

  public Exception h() {
    synchronized (lock) {
      return exception;
    }
  }

  public h_2<T> b(final c<T> listener) {
    final Handler main = new Handler(Looper.getMainLooper());
    whenDone(() -> main.post(() -> listener.a(this)));
    return this;
  }

  public <R> h_2<R> n(final SuccessContinuation<? super T, R> continuation) {
    final h_2<R> next = new h_2<>();
    whenDone(() -> {
      if (exception != null) {
        next.setException(exception);
        return;
      }
      final h_2<R> inner = continuation.then(result);
      inner.whenDone(() -> {
        if (inner.exception != null) {
          next.setException(inner.exception);
        } else {
          next.setResult(inner.result);
        }
      });
    });
    return next;
  }

  public h_2<T> d(final Executor executor, final OnSuccessListener<? super T> listener) {
    whenDone(() -> {
      if (exception == null) {
        executor.execute(() -> listener.onSuccess(result));
      }
    });
    return this;
  }

  public void setResult(T value) {
    finish(value, null);
  }

  public void setException(Exception error) {
    finish(null, error);
  }

  private void finish(T value, Exception error) {
    List<Runnable> waiting;
    synchronized (lock) {
      if (complete) {
        throw new IllegalStateException("Task is already complete");
      }
      complete = true;
      result = value;
      exception = error;
      waiting = new ArrayList<>(onDone);
      onDone.clear();
    }
    for (Runnable r : waiting) {
      r.run();
    }
  }

  private void whenDone(Runnable r) {
    synchronized (lock) {
      if (!complete) {
        onDone.add(r);
        return;
      }
    }
    r.run();
  }
}

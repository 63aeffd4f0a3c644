// Stand-in for com.google.android.gms.tasks.Task (Play services tasks, not served), with the part of
// TaskCompletionSource the other stand-ins use to complete it. addOnCompleteListener's listener runs on
// the main thread, as there.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {

  private final Object lock = new Object();
  private final List<Runnable> onDone = new ArrayList<>();
  private boolean complete;
  private T result;
  private Exception exception;

  public boolean isSuccessful() {
    synchronized (lock) {
      return complete && exception == null;
    }
  }

  /**
   * Returns null before completion or on failure, unlike Play services, which throws
   * IllegalStateException or RuntimeExecutionException instead.
   */
  public T getResult() {
    synchronized (lock) {
      return result;
    }
  }

  public Exception getException() {
    synchronized (lock) {
      return exception;
    }
  }

  public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
    final Handler main = new Handler(Looper.getMainLooper());
    whenDone(() -> main.post(() -> listener.onComplete(this)));
    return this;
  }

  public <R> Task<R> onSuccessTask(final SuccessContinuation<? super T, R> continuation) {
    final Task<R> next = new Task<>();
    // Runs the continuation on whichever thread completes this task, unlike Play services, which
    // runs it on the main thread.
    whenDone(() -> {
      if (exception != null) {
        next.setException(exception);
        return;
      }
      final Task<R> inner = continuation.then(result);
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

  public Task<T> addOnSuccessListener(final Executor executor, final OnSuccessListener<? super T> listener) {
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

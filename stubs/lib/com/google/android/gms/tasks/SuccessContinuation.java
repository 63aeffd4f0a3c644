// Stand-in for com.google.android.gms.tasks.SuccessContinuation (Play services tasks, not served).
package com.google.android.gms.tasks;

public interface SuccessContinuation<T, R> {
  Task<R> then(T result);
}

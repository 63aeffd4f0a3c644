// Stand-in for com.google.android.play.core.tasks.OnCompleteListener (Play Core 1.x, not served).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
  void onComplete(Task<ResultT> task);
}

// Stand-in for com.google.android.play.core.tasks.Task (Play Core 1.x, not served): the members the
// review listeners call. The one implementation is the minified j.c.a.e.a.g.r_2.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
  public abstract boolean isSuccessful();

  public abstract ResultT getResult();

  public abstract Exception getException();

  public abstract Task<ResultT> addOnFailureListener(OnFailureListener listener);
}

// Stand-in for the app's minified build of Play Core: j.c.a.e.a.e.f_2 is the request that
// requestReviewFlow() runs on the review service. Here the service answers at once: the request is
// recorded (ReviewRecord.requested) and its task completes with a ReviewInfo.
package j.c.a.e.a.e;

import com.google.android.play.core.review.ReviewInfo;

import j.c.a.e.a.g.n_2;

public final class f_2 implements Runnable {
  private final n_2<ReviewInfo> callbackTask;

  public f_2(h_2 service, n_2<ReviewInfo> requestTask, n_2<ReviewInfo> callbackTask) {
    this.callbackTask = callbackTask;
  }

  @Override
  public void run() {
    ReviewRecord.requested.incrementAndGet();
    callbackTask.setResult(new ReviewInfo());
  }
}

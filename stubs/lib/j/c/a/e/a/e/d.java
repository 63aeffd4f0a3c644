// Stand-in for the app's minified build of Play Core: j.c.a.e.a.e.d is the ReviewManager implementation
// over the review service a. launchReviewFlow is recorded (ReviewRecord.launched) and completes.
package j.c.a.e.a.e;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;

import j.c.a.e.a.g.n_2;

public final class d implements ReviewManager {
  public final h_2 a;

  public d(h_2 service) {
    a = service;
  }

  @Override
  public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
    ReviewRecord.launched.incrementAndGet();
    n_2<Void> launch = new n_2<>();
    launch.setResult(null);
    return launch.a;
  }
}

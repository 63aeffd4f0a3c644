// Stand-in for com.google.android.play.core.review.ReviewManager (Play Core 1.x, not served): the one
// member the app calls through the interface (the request is made through the minified classes).
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
  Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}

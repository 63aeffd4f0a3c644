// Stand-in for com.google.android.play.core.review.ReviewInfo (Play Core 1.x, not served): what a
// review flow request completes with, handed back to launchReviewFlow.
package com.google.android.play.core.review;

public final class ReviewInfo {}

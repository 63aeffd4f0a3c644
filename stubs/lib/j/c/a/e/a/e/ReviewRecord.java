// Not part of Play Core: what the stand-in review service (j.c.a.e.a.e) was asked to do, for a run or
// a test to see. requested counts review flow requests, launched counts launchReviewFlow calls.
package j.c.a.e.a.e;

import java.util.concurrent.atomic.AtomicInteger;

public final class ReviewRecord {
  public static final AtomicInteger requested = new AtomicInteger();
  public static final AtomicInteger launched = new AtomicInteger();

  private ReviewRecord() {}
}

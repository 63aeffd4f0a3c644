/*
 * Handles taps on the in-app review prompt and picks one of three actions from the kind fixed at
 * construction. Each action works on the ReviewFlowController held by the owning ReviewStep1View.
 * Kind 0 records the review in shared preferences, starts an asynchronous review-flow request,
 * hides the overlay and reports onRequested. Kind 1 slides the view out and reports onShown. Kind
 * 2 reports onDismissed and hides the overlay.
 */
package app.review.inapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import app.ui.SharedPrefsWriter;

import j.c.a.e.a.e.h_2;
import j.c.a.e.a.g.n_2;
import j.c.a.e.a.g.r_2;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick; only 0, 1 and 2 are handled, and any other value reaches throw
   * null, which raises a NullPointerException.
   */
  public final int kind;
  /**
   * Cast to ReviewStep1View on every click, so any other object fails with ClassCastException.
   */
  public final Object owner;

  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    if (kind != 0) {
      if (kind != 1) {
        if (kind != 2) {
          throw null;
        }
        ReviewFlowController controller = ((ReviewStep1View) this.owner).actionsHolder;
        ReviewFlowController.ReviewActionListener callbacks = controller.getListener();
        if (callbacks != null) {
          callbacks.onDismissed();
        }
        // The listener is told of the dismissal before the overlay is hidden.
        controller.view.dismissOverlay();
        return;
      }
      ReviewFlowController controller = ((ReviewStep1View) this.owner).actionsHolder;
      controller.view.slideOut();
      ReviewFlowController.ReviewActionListener callbacks2 = controller.getListener();
      if (callbacks2 != null) {
        callbacks2.onShown();
      }
      return;
    }
    ReviewFlowController controller = ((ReviewStep1View) this.owner).actionsHolder;
    // The marker is written before the request starts, so it stays set even if the request later
    // fails.
    SharedPrefsWriter.putString(controller.context, "HAS_DONE_REVIEW", "X");
    Context context = controller.context;
    // Enables the Play Core dialog wrapper activity before requesting the review flow
    j.c.a.d.a.f(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    // Uses the passed context when it has no application context.
    Context applicationContext = context.getApplicationContext();
    if (applicationContext == null) {
      applicationContext = context;
    }
    final j.c.a.e.a.e.d manager = new j.c.a.e.a.e.d(new h_2(applicationContext));
    Intrinsics.checkNotNullExpressionValue(manager, "ReviewManagerFactory.create(mContext)");
    h_2 impl = manager.a;
    h_2.c.a(4, "requestInAppReview (%s)", new Object[] { impl.b });
    n_2 taskCompletionSource = new n_2<>();
    impl.a.b(new j.c.a.e.a.e.f_2(impl, taskCompletionSource, taskCompletionSource));
    r_2 request = taskCompletionSource.a;
    Intrinsics.checkNotNullExpressionValue(request, "reviewManager.requestReviewFlow()");
    // Receives both the controller and the manager so the success path can reach them later.
    ReviewFlowListener listener = new ReviewFlowListener<>(controller, manager);
    Executor localExecutor = j.c.a.e.a.g.e.a;
    request.b.a(new j.c.a.e.a.g.g<>(localExecutor, listener));
    request.d();
    request.c(localExecutor, new ReviewErrorListener(controller));
    // The overlay is hidden and onRequested fires right after the listeners are registered,
    // without waiting for the request to finish.
    controller.view.dismissOverlay();
    ReviewFlowController.ReviewActionListener callbacks3 = controller.getListener();
    if (callbacks3 != null) {
      callbacks3.onRequested();
    }
  }

  public ReviewClickListener(final int i, final Object object) {
    super();
    this.kind = i;
    this.owner = object;
  }
}

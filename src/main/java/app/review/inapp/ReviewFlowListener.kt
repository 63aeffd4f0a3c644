package app.review.inapp

import android.app.Activity
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

/**
 * Handling In App Reviews Flow
 * When Review Task is Completed if isSuccessful, result is can be casted to ReviewInfo
 * Then launching activity [PlayCoreDialogWrapperActivity]
 * getting an intent waiting for a result calling reviewManager.launchReviewFlow().
 */
class ReviewFlowListener<ResultT>(val host: ReviewFlowController, private val reviewManager: ReviewManager) : OnCompleteListener<ReviewInfo> {

    /**
     * Only a successful task carries a usable ReviewInfo; otherwise the error is logged and the
     * host dismissed.
     */
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            // launchReviewFlow needs an Activity; any other context dismisses instead of
            // launching.
            val activity = host.context as? Activity ?: return ReviewFlowController.dismiss(host)
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            // Only failure is handled; a successful launch gets no callback here.
            flow.addOnFailureListener(ReviewTaskFailureListener(this, reviewInfo))
        } else {
            task.exception?.printStackTrace()
            ReviewFlowController.dismiss(host)
        }
    }
}

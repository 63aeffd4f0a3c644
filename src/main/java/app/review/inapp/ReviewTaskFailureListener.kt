/*
 * Runs when launching the review flow fails: it logs the error and passes the flow's host to
 * ReviewFlowController.dismiss.
 */
package app.review.inapp

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.OnFailureListener

class ReviewTaskFailureListener(val flow: ReviewFlowListener<*>, reviewInfo: ReviewInfo) : OnFailureListener {

    override fun onFailure(error: Exception) {
        error.printStackTrace()
        ReviewFlowController.dismiss(flow.host)
    }
}

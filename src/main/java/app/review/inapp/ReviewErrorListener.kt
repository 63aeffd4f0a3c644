/*
 * Logs a failed task and passes the host to ReviewFlowController.dismiss.
 */
package app.review.inapp

import com.google.android.play.core.tasks.OnFailureListener

class ReviewErrorListener(private val host: ReviewFlowController) : OnFailureListener {

    override fun onFailure(e: Exception) {
        e.printStackTrace()
        ReviewFlowController.dismiss(host)
    }
}

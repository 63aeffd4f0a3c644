package app.review.inapp

import android.content.Context

/**
 * Holds the review prompt's host and its action listener for the click and review-flow listeners.
 */
class ReviewFlowController(host: ReviewFlowHost) {

    @JvmField
    val view: ReviewFlowHost = host

    @JvmField
    val context: Context = host.viewContext

    var listener: ReviewActionListener? = null

    interface ReviewActionListener {
        fun onDismissed()
        fun onShown()
        fun onRequested()
    }

    companion object {
        @JvmStatic
        fun dismiss(c: ReviewFlowController) {
            c.view.dismissOverlay()
        }
    }
}

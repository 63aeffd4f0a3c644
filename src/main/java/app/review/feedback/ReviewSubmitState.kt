/*
 * Records whether a review was already sent, plus the host and its context.
 */
package app.review.feedback

import android.content.Context

class ReviewSubmitState(val view: ReviewStep2Host) {
    /**
     * Set by the first send tap so that later taps are ignored.
     */
    var sent = false
    val context: Context = view.viewContext
}

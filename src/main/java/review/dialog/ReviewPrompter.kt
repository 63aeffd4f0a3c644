/*
 * Declares the review-prompt operations that ReviewPresenter implements.
 */
package review.dialog

interface ReviewPrompter {
    fun onAppForeground()

    fun tryShowReviews()

    fun isReviewShowing(): Boolean

    fun startBackgroundTimer()

    fun showNextStep()
}

/*
 * Builds the first review step, an overlay that scales in from its centre when it is attached. It
 * shows a rate-the-app prompt with three buttons, each wired to ReviewClickListener with its own
 * code. slideOut moves this view off to the left and slides a new ReviewStep2View in from the
 * right inside the same background. The ReviewFlowController in actionsHolder holds the caller's
 * action listener.
 */
package app.review.inapp

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import app.review.binding.ReviewStep1Binding
import app.review.feedback.ReviewStep2View
import app.ui.AppFonts
import app.ui.reviews.ReviewsOverlayView
import uk.co.weddingspot.empresas.R

class ReviewStep1View(override val viewContext: Context, reviewsBackground: RelativeLayout, content: ViewGroup) :
        ReviewsOverlayView(viewContext, content, reviewsBackground), ReviewFlowHost {

    private val viewBinding: ReviewStep1Binding by lazy { ReviewStep1Binding.inflate(LayoutInflater.from(viewContext), this, true) }

    /**
     * Built with this view as its host.
     */
    @JvmField val actionsHolder =  ReviewFlowController(this)

    /**
     * Replaced with a new instance on every slideOut. Outside code can read it but cannot assign
     * it.
     */
    var reviewsStep2: ReviewStep2View? = null
        private set

    init {

        // Click Listeners set to all buttons -> [btnRemindLater], [btnSendBad], [btnSendGood]
        with(viewBinding) {
            // The codes 2, 1 and 0 are what tell the listeners apart.
            btnRemindLater.setOnClickListener(ReviewClickListener(2, this@ReviewStep1View))
            btnSendBad.setOnClickListener(ReviewClickListener(1, this@ReviewStep1View))
            btnSendGood.setOnClickListener(ReviewClickListener(0, this@ReviewStep1View))
            tvReviewsStep1Title.typeface = AppFonts.loadLightTypeface(context)
            tvIfYouLikeWSRateIt.typeface = AppFonts.loadRegularTypeface(context)
        }

        val appName = viewContext.getString(R.string.app_name_for_reviews)
        val rateApp = viewContext.getString(R.string.rating_rate_app, appName)
        val ifLikeWSRateIt = viewContext.getString(R.string.rating_if_like_app_rate_it)

        with(viewBinding) {
            tvReviewsStep1Title.text = rateApp
            tvIfYouLikeWSRateIt.text = ifLikeWSRateIt
        }

    }

    // Slide Step 1 View out and add a Step2View to [reviewsBackground]
    override fun slideOut() {
        // Shifts this view one full screen width to the left over 300 ms. Step two is created as
        // soon as that animation starts, so both views move at once.
        animate().translationX(-(context.resources.displayMetrics.widthPixels.toFloat())).setDuration(300L).setListener(object :
                Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                reviewsStep2 = ReviewStep2View(context, reviewsBackground, content)
                // Setting x stores translationX as the screen width minus the left edge, which
                // puts step two just off-screen to the right. Animating translationX back to 0
                // then lands it at its centred layout position.
                reviewsStep2!!.x = reviewsStep2!!.context.resources.displayMetrics.widthPixels.toFloat()
                // On a 1080×1920 screen, step two is 864×1344 pixels.
                val lp = RelativeLayout.LayoutParams((context.resources.displayMetrics.widthPixels * 0.8f).toInt(),
                        (context.resources.displayMetrics.heightPixels * 0.7f).toInt())
                lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                reviewsBackground.addView(reviewsStep2, lp)
                reviewsStep2?.animate()?.translationX(0f)?.setDuration(300L)?.start()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        }).start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Scales from 0 to full size around the view's centre. fillAfter keeps the final scale
        // after the animation ends.
        val anim = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 300
        anim.fillAfter = true

        startAnimation(anim)
    }

    fun setReviewsActionListener(onReviewsActionListener: ReviewFlowController.ReviewActionListener) {
        actionsHolder.listener = onReviewsActionListener
    }
}

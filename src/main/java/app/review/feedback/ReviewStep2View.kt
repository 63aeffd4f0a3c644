/*
 * Builds the second review step, a feedback form overlay with a text field, a send button and a
 * rate-later link. Tapping send goes to SubmitClickListener and tapping rate-later goes to
 * RateLaterClickListener. Both reach this view through its shared ReviewSubmitState. Each path
 * ends in dismiss, which hides the keyboard and then calls the inherited dismissOverlay.
 */
package app.review.feedback

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import app.review.binding.ReviewStep2Binding
import app.ui.AppFonts
import app.ui.reviews.ReviewsOverlayView

class ReviewStep2View(override val viewContext: Context, reviewsBackground: RelativeLayout, content: ViewGroup) :
        ReviewsOverlayView(viewContext, content, reviewsBackground), ReviewStep2Host {

    /**
     * The layout is inflated straight into this view the first time the init block touches the
     * binding.
     */
    private val viewBinding: ReviewStep2Binding by lazy { ReviewStep2Binding.inflate(LayoutInflater.from(viewContext), this, true) }

    /**
     * Shared by the click listeners and the API callback, which dismiss through state.view and
     * guard against repeat sends with state.sent.
     */
    val state = ReviewSubmitState(this)

    init {

        with(viewBinding) {

            // Handle click behavior
            tvRateLater.setOnClickListener(RateLaterClickListener(this@ReviewStep2View))
            bSendRating.setOnClickListener(SubmitClickListener(this, this@ReviewStep2View))

            tvReviewsStep2Title.typeface = AppFonts.loadRegularTypeface(viewContext)
            etReviewsStep2.typeface = AppFonts.loadRegularTypeface(viewContext)
            // The semibold font is looked up by resource name, and Typeface.DEFAULT is used when
            // getFont returns null.
            bSendRating.typeface = ResourcesCompat.getFont(viewContext,
                    viewContext.resources.getIdentifier("proximanovasemibold", "font", viewContext.packageName))
                    ?: Typeface.DEFAULT
            tvRateLater.typeface = AppFonts.loadRegularTypeface(viewContext)

        }
    }

    override fun dismiss() {
        try {
            // Hiding the keyboard is best-effort: with no window token, or on any exception,
            // dismissOverlay still runs.
            val windowToken = content.windowToken
            if (windowToken != null) {
                val imm = viewContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, 0)
            }
        } catch (ex: Exception) {
        }
        dismissOverlay()
    }
}

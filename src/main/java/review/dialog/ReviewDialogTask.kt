/*
 * Puts the review prompt on screen when its timer fires, switching to the UI thread first. Unless
 * the presenter reports a prompt already showing, it wraps the container in an OverlayHolder that
 * it stores on the presenter. It then reuses or adds a full-size tagged background and centres the
 * first review step in it. Finally it records the show time and the open count in shared
 * preferences.
 */
package review.dialog

import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.review.inapp.ReviewStep1View
import app.ui.SharedPrefsWriter
import app.ui.overlay.OverlayHolder
import java.util.TimerTask
import uk.co.weddingspot.empresas.R

class ReviewDialogTask(val presenter: ReviewPresenter, val container: ViewGroup) : TimerTask() {

    override fun run() {
        //Run on the UI thread
        presenter.mainView.getActivity().runOnUiThread {
            // This check stops a second firing from stacking another dialog over one already on
            // screen.
            if (!presenter.isReviewShowing()) {
                val context = presenter.context

                //Added to the Container Activities Overlay
                val view = OverlayHolder(context, container).apply { presenter.reviewsView = this }

                //Add background View
                var selectedView = view.container.findViewWithTag<RelativeLayout>(TAG_BACKGROUND_VIEW)
                // The tag lets isReviewShowing find the overlay, and lets a later run reuse this
                // background instead of adding a new one.
                if (selectedView == null) {
                    selectedView = RelativeLayout(view.context).apply {
                        setBackgroundColor(ContextCompat.getColor(view.context, R.color.black_alpha_50))
                        tag = TAG_BACKGROUND_VIEW
                        // A clickable background takes the touches, so the screen beneath cannot
                        // be used while the prompt is up.
                        isClickable = true
                        view.container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    }
                }

                //Add dialog
                val params = RelativeLayout.LayoutParams(
                    (view.context.resources.displayMetrics.widthPixels * 0.8F).toInt(),
                    (view.context.resources.displayMetrics.heightPixels * 0.7F).toInt()
                )
                // The dialog is 80% of screen width and 70% of height. For example, 1080×1920
                // pixels gives 864×1344, centred in the background.
                params.addRule(RelativeLayout.CENTER_IN_PARENT)

                view.router = ReviewStep1View(view.context, selectedView, view.container).apply {
                    selectedView.addView(
                        this,
                        params
                    )
                }
                // tryShowReviews reads this timestamp so that later prompts come more than two
                // days apart.
                SharedPrefsWriter.putLong(view.context, LAST_REVIEWS_VIEW_SHOW_TIMESTAMP, System.currentTimeMillis())
                // Each show raises this count, which selects the branch tryShowReviews takes next.
                // commit writes synchronously, so the next check sees the new value.
                val numReviewsViewOpen =
                    PreferenceManager.getDefaultSharedPreferences(view.context).getInt(NUM_REVIEWS_VIEW_OPENED, 0) + 1
                PreferenceManager.getDefaultSharedPreferences(view.context)
                    .edit().apply {
                        putInt(NUM_REVIEWS_VIEW_OPENED, numReviewsViewOpen)
                        commit()
                    }
            }
        }
    }
}

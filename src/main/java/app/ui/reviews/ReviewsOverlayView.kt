/*
 * A linear layout whose dismissOverlay shrinks the view to nothing and then detaches
 * reviewsBackground from the content group.
 */
package app.ui.reviews

import android.content.Context
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout

open class ReviewsOverlayView(context: Context, val content: ViewGroup, var reviewsBackground: RelativeLayout) : LinearLayout(context) {


    fun dismissOverlay() {
        val finalScale = 0.0f
        // Scales x and y from 1 to 0 around the view's centre, since pivots at 0.5 relative to
        // itself.
        val anim = ScaleAnimation(1.0f, finalScale, 1.0f, finalScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 200
        // fillAfter keeps the view at zero scale after the 200 ms run, so it does not flash back
        // before removal.
        anim.fillAfter = true
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Removal waits for the animation's end callback, so the shrink is seen before the
                // layout leaves content.
                content.removeView(reviewsBackground)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        startAnimation(anim)
    }

}

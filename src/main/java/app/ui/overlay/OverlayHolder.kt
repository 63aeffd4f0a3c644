/*
 * Groups a context and a container view group with a mutable, nullable ReviewStep1View reference
 * named router.
 */
package app.ui.overlay

import android.content.Context
import android.view.ViewGroup
import app.review.inapp.ReviewStep1View

class OverlayHolder(val context: Context, val container: ViewGroup) {

    var router: ReviewStep1View? = null
}

/*
 * Binds the first review step: inflate creates the layout, and bind casts its root to LinearLayout
 * and looks up the remind-later text, the two send buttons and the two title texts; any missing id
 * throws at its !!.
 */
package app.review.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/review_step1.xml (the first step of the review prompt).
 */
class ReviewStep1Binding(
        val root: LinearLayout,
        @JvmField val btnRemindLater: TextView,
        @JvmField val btnSendBad: Button,
        @JvmField val btnSendGood: Button,
        @JvmField val tvReviewsStep1Title: TextView,
        @JvmField val tvIfYouLikeWSRateIt: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewStep1Binding {
            // Not attached by the inflater; when attachToParent is true the next line adds the
            // view, and parent must then be non-null.
            val view = inflater.inflate(R.layout.review_step1, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        /**
         * btnRemindLater is looked up as a TextView, not as a Button.
         */
        @JvmStatic
        fun bind(view: View): ReviewStep1Binding =
                ReviewStep1Binding(
                    view as LinearLayout,
                    view.findViewById<TextView>(R.id.btnRemindLater)!!,
                    view.findViewById<Button>(R.id.btnSendBad)!!,
                    view.findViewById<Button>(R.id.btnSendGood)!!,
                    view.findViewById<TextView>(R.id.tvReviewsStep1Title)!!,
                    view.findViewById<TextView>(R.id.tvIfYouLikeWSRateIt)!!
                )
    }
}

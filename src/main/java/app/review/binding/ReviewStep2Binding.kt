/*
 * Binds the second review step: inflate creates the layout, and bind casts its root to
 * LinearLayout and finds the rate-later text, the send button, the title and the feedback
 * EditText, throwing if any id is absent.
 */
package app.review.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/review_step2.xml (the feedback form of the review prompt).
 */
class ReviewStep2Binding(
        val root: LinearLayout,
        @JvmField val tvRateLater: TextView,
        @JvmField val bSendRating: Button,
        @JvmField val tvReviewsStep2Title: TextView,
        @JvmField val etReviewsStep2: EditText
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewStep2Binding {
            // parent is given to the inflater only for layout params; the view is added to it on
            // the next line when asked, which needs a non-null parent.
            val view = inflater.inflate(R.layout.review_step2, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ReviewStep2Binding =
                ReviewStep2Binding(
                    view as LinearLayout,
                    view.findViewById<TextView>(R.id.tvRateLater)!!,
                    view.findViewById<Button>(R.id.bSendRating)!!,
                    view.findViewById<TextView>(R.id.tvReviewsStep2Title)!!,
                    view.findViewById<EditText>(R.id.etReviewsStep2)!!
                )
    }
}

/*
 * Dismisses the step-two review view when "rate later" is tapped.
 */
package app.review.feedback

import android.view.View

class RateLaterClickListener(private val step2View: ReviewStep2View) : View.OnClickListener {

    override fun onClick(view: View) = step2View.state.view.dismiss()

}

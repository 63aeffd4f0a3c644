/*
 * Lets the review flow dismiss or slide out the hosting overlay.
 */
package app.review.inapp

import android.content.Context

interface ReviewFlowHost {

    fun dismissOverlay()

    fun slideOut()

    val viewContext: Context
}

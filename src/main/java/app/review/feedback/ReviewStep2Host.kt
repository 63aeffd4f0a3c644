/*
 * Exposes the context and dismiss action that review submission state needs.
 */
package app.review.feedback

import android.content.Context

interface ReviewStep2Host {

    val viewContext: Context

    fun dismiss()
}

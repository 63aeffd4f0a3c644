/*
 * Watches URL events, each wrapped in a Holder around a triple. For an event not yet handled, it
 * posts a JsNotificationRunnable to the UI thread when the triple's second element starts with the
 * company pushes path.
 */
package app.main.support

import androidx.lifecycle.Observer
import app.store.model.Holder
import app.util.UrlPaths
import net.wellavik.empresas.screens.main.MainActivity

class UrlEventObserver<T>(val activity: MainActivity): Observer<T> {

    override fun onChanged(event: T) {
        // A value that is not a Holder throws ClassCastException here.
        val holder = event as Holder<Triple<String, String?, String?>>

        if (!holder.ready) { // Only proceed if never been handled
            // Setting ready before doing the work means a redelivered event is skipped, for
            // example when the LiveData delivers it again to a new observer.
            holder.ready = true
            holder.value.apply {
                val url = first
                val jsNotificationUserId = second
                val type = third

                with(activity) {
                    if (jsNotificationUserId != null &&
                            (jsNotificationUserId.isNotEmpty() && jsNotificationUserId.startsWith(UrlPaths.companyUrlPushesPath))) {

                        // The triple's first element is passed as the message, and the second,
                        // which holds the pushes path, is passed as the user id.
                        val runnable = JsNotificationRunnable(this, url, jsNotificationUserId, type)
                        runOnUiThread(runnable)
                    }
                }
            }
        }
    }
}

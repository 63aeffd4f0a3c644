/*
 * Forwards browser events from the web view to the external activity. Loading progress goes to the
 * activity's progress display, and each received page title goes to its title update. Geolocation
 * requests from a page are answered through a confirmation dialog.
 */
package app.webview

import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import net.wellavik.empresas.views.activities.ExternalActivity
import uk.co.weddingspot.empresas.R

/**
 * Manages interaction with browser
 */
class ExternalWebChromeClient(private val activity: ExternalActivity) : WebChromeClient() {
    /**
     * The super call runs first. After that, the callback is invoked only from the two dialog
     * buttons, so a dialog dismissed any other way leaves the request unanswered.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String?,
                                                    callback: GeolocationPermissions.Callback?) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        // The user decides for each origin, and the answer is not remembered.
        AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.location_prompt, origin))
                .setPositiveButton(android.R.string.ok) { _, _ -> callback?.invoke(origin, true, false) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.invoke(origin, false, false) }
                .show()
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The progress value passes through unchanged; the start of each page load resets the
        // display to 0 separately.
        activity.updateProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        ExternalActivity.updateTitle(activity, title)
    }
}

package app.webview

import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import net.wellavik.empresas.views.activities.ExternalActivity

/**
 * Manages interaction with browser
 */
class ExternalWebChromeClient(private val activity: ExternalActivity) : WebChromeClient() {
    override fun onGeolocationPermissionsShowPrompt(origin: String?,
                                                    callback: GeolocationPermissions.Callback?) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        callback?.invoke(origin, true, false)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.updateProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        ExternalActivity.updateTitle(activity, title)
    }
}

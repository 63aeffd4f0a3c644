package app.webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import net.wellavik.empresas.views.activities.ExternalActivity

/**
 * Manages app states:
 * - Loading and interaction with Bar
 * - Loading and interaction with WebView
 */
class ExternalWebViewClient(private val activity: ExternalActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        ExternalActivity.updateTitle(activity, null)
        activity.setLoadingVisible(false)
        activity.onPageLoaded()

        if (url?.contains("/dialog/share/submit") == true) { // Close when finished sharing in Web page
            activity.finish()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.updateProgress(0)
        activity.setLoadingVisible(true)
    }
}

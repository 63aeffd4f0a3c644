/*
 * Bridge whose @JavascriptInterface methods page scripts can call once it is added to a WebView.
 * Each method passes its arguments unchanged to the WebAppListener and does nothing when the
 * listener is null. The WebView calls these methods on its own background thread, so listener code
 * that touches views has to post to the main thread.
 */
package app.util

import android.webkit.JavascriptInterface
import app.web.client.WebViewFragment

/**
 * Define class for webView interface
 */
class WebAppInterface(mWebViewFragment: WebViewFragment, private val listener: WebAppListener?) {

    /**
     * Implemented by the host, with one callback per bridge method, each receiving the script's
     * values as given.
     */
    interface WebAppListener {

        fun onBarsVisibilityChanged(type: String)

        fun onLogged(returnUrl: String)

        fun onUpload(id: String, name: String?, caption: String?, mediaItem: Boolean)

        fun onGuestLayerShown(userType: Int, show: Boolean)

        fun onAppGallery(action: String, dataEncoded: String)

        fun onAppStats(action: String, dataEncoded: String)
    }

    /**
     * Function fed from javascript to show/hide bar elements in android layout
     */
    @JavascriptInterface
    fun showBars(visibility: String) {
        listener?.onBarsVisibilityChanged(visibility)
    }

    /**
     * Called from javascript with the login message
     */
    @JavascriptInterface
    fun isLogged(message: String) {
        listener?.onLogged(message)
    }

    /**
     * Fed to upload media objects
     */
    @JavascriptInterface
    @JvmOverloads
    fun uploader(type: String, name: String?, caption: String?, mediaItem: Boolean = true) {
        // @JvmOverloads also adds a three-argument overload for Java callers, in which mediaItem
        // is true.
        listener?.onUpload(type, name, caption, mediaItem)
    }


    @JavascriptInterface
    fun appShowGuestLayer(userType: Int, show: Boolean) {
        listener?.onGuestLayerShown(userType, show)
    }

    @JavascriptInterface
    fun appGallery(action: String, dataEncoded: String) {
        listener?.onAppGallery(action, dataEncoded)
    }

    @JavascriptInterface
    fun appStats(action: String, dataEncoded: String) {
        listener?.onAppStats(action, dataEncoded)
    }
}

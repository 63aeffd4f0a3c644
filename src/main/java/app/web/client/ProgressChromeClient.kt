/*
 * Feeds WebView progress and titles to the fragment. Progress animates the bar only for the active
 * fragment. Titles go to the presenter, replaced by the localized login label when the current
 * page qualifies.
 */
package app.web.client

import android.webkit.WebChromeClient
import android.webkit.WebView
import net.wellavik.empresas.helpers.ObservableWebView
import uk.co.weddingspot.empresas.R
import java.net.URL

class ProgressChromeClient(
    private val webView: ObservableWebView,
    private val fragment: WebViewFragment
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Progress reported while the fragment is inactive is dropped, not queued for later.
        if (fragment.isActiveFragment) {
            fragment.animateProgress(newProgress)
        }
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        val currentUrl = fragment.binding?.webViewObservable?.url
        // Any failure, including a null current URL, counts as not a login page, so the page's own
        // title is used.
        var isLogin = try {
            val url = URL(currentUrl)
            // country specific domain, only enabled for the UK
            val isCountryDomain = try {
                val countryUrl = URL(currentUrl)
                "US".equals("uK", ignoreCase = true) && countryUrl.host.endsWith("")
            } catch (e: Throwable) {
                false
            }
            isCountryDomain && url.path.contains(
                "login"
            )
        } catch (e: Throwable) {
            false
        }
        if (isLogin) {
            fragment.presenter?.setTitle(
                webView.resources.getString(R.string.button_title_login)
            )
        } else {
            fragment.presenter?.setTitle(title)
        }
    }
}

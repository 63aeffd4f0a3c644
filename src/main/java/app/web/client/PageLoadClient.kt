/*
 * Runs the page lifecycle for one WebViewFragment: it logs requests, syncs cookies, serves font
 * requests through interceptFontRequest and routes link clicks to the activity's navigation, to
 * openUri or to ExternalActivity. A page start shows the progress bar and marks the fragment as
 * loading. A page finish schedules the fade-out 500 ms later. Fragment state such as reloading,
 * errorShown and the shared timer is read and reset here. UI work scheduled on that timer is
 * posted back through runOnUiThread.
 */
package app.web.client

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.preference.PreferenceManager
import android.view.animation.AlphaAnimation
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.session.SessionHelper
import app.util.ReviewConfig
import app.util.StaticFlags
import app.util.UrlPaths
import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.helpers.ObservableWebView
import net.wellavik.empresas.screens.main.MainActivity
import net.wellavik.empresas.views.activities.ExternalActivity
import java.net.MalformedURLException
import java.net.URL
import java.util.TimerTask
import timber.log.Timber

class PageLoadClient(
    private val webView: ObservableWebView,
    private val fragment: WebViewFragment
) : WebViewClient() {
    override fun onPageFinished(view: WebView, urlString: String) {
        super.onPageFinished(view, urlString)
        fragment.cookiesManager.logRequest("onPageFinished", urlString)
        fragment.cookiesManager.syncCookies(urlString)
        // When the forced-logout check fires, the callback loads the vendors logout page on the
        // subdomain stored under App$DomainWeb, falling back to www when none is stored.
        fragment.preferences.checkForceLogout(SessionHelper.hasVisitorCookie()) {
            (fragment.activity as? MainActivity)?.let {
                val domainWeb = PreferenceManager.getDefaultSharedPreferences(it).getString("App\$DomainWeb", "www")
                val url = "https://$domainWeb.planner.example/vendors/logout"
                it.loadUrl(url)
            }
        }
        // The presenter hears about every finished URL, even while this fragment is inactive; only
        // the UI steps below are skipped.
        fragment.presenter?.onUrlChanged(urlString)
        if (!fragment.isActiveFragment)
            return
        // A URL that cannot be parsed ends the method silently, so login notification and the
        // fade-out are skipped.
        try {
            val url = URL(urlString)
            val host = url.host
            // Only planner.example hosts continue to history clearing, login-state notification and
            // the progress fade-out.
            if (!host.endsWith("planner.example")) {
                // country specific domain, only enabled for the UK
                val isCountryDomain = try {
                    val countryUrl = URL(urlString)
                    "US".equals("uK", ignoreCase = true) && countryUrl.host.endsWith("")
                } catch (e: Throwable) {
                    false
                }
                if (!isCountryDomain) {
                    return
                }
            }
            // After a reload, history is cleared so Back cannot return to pages from before it;
            // the flag is reset so later loads keep their history.
            if (fragment.reloading) {
                webView.clearHistory()
                fragment.reloading = false
            }
            WebViewFragment.notifyLoginState(fragment, urlString)
            // TimerTask runs off the main thread, so the progress and error updates are posted
            // back with runOnUiThread; if the activity is gone by then, nothing happens.
            fragment.timer.schedule(object : TimerTask() {
                override fun run() {
                    fragment.activity?.apply {
                        runOnUiThread {
                            fragment.setLoading(false)
                            fragment.fadeOutProgressBar()
                            fragment.presenter?.setErrorMessage(null)
                        }
                    }
                }

            }, 500)
        } catch (ex: MalformedURLException) {
        }
    }

    override fun onPageStarted(view: WebView, urlString: String, bitmap: Bitmap?) {
        super.onPageStarted(view, urlString, bitmap)
        fragment.cookiesManager.logRequest("onPageStarted", urlString)
        fragment.presenter?.onPageStarted(view, urlString, bitmap)

        // In presenter state 0 a review prompt may be offered, but only when the activity has a
        // session tracker and the visitor cookie is present.
        if (fragment.presenter!!.getState() == 0) {
            (fragment.activity as? MainActivity)?.apply {
                val tracker = sessionTracker
                if (tracker != null && SessionHelper.hasVisitorCookie())
                    tracker.tryShowReviews()
            }
        }

        val tabMode = fragment.presenter!!.getState()
        // Stays empty when the query has no id_solicitud or parsing throws; for example a query of
        // id_solicitud=42 yields "42".
        var requestToken = ""
        try {
            val uri = Uri.parse(urlString)
            requestToken = uri.getQueryParameter("id_solicitud") ?: ""
        } catch (e: Exception) {
            //do nothing
        }

        // In state 2, only a page under companyUrlPushesPath that also carries a request token
        // clears StaticFlags.enabled.
        if (tabMode == 2) {
            if (urlString.length > 0 && urlString.contains(UrlPaths.companyUrlPushesPath) && requestToken.length > 0) {
                Timber.tag("RELOAD_TAB_MANAGER")
                    .d("manageOnPageStarted -> Loading new Lead page: $requestToken. mHasNewLead = false")
                StaticFlags.enabled = false

            }
        }
        if (fragment.isActiveFragment) {
            fragment.animateProgress(0)
            // A bar left at 100 by the previous load is reset so the new load starts from zero.
            if (fragment.actionBarView.progressBar.progress == 100) {
                fragment.actionBarView.progressBar.progress = 0
            }
            // fillAfter keeps the bar fully opaque after the 500 ms fade-in ends.
            val fadeIn = AlphaAnimation(0f, 1f)
            fadeIn.duration = 500
            fadeIn.fillAfter = true
            fragment.actionBarView.progressBar.startAnimation(fadeIn)
            fragment.setLoading(true)
            // Loading is cleared after 1000 ms whether or not the page has finished, unless the
            // activity is gone by then.
            fragment.timer.schedule(object : TimerTask() {
                override fun run() {
                    fragment.activity?.runOnUiThread { fragment.setLoading(false) }
                }

            }, 1000)

        }
        try {
            // After an error screen, the next page start asks the activity to reload pending
            // pages, then clears errorShown so later starts do not repeat it.
            if (fragment.errorShown) {
                (fragment.activity as? MainActivity)?.reloadPendingPages(false)
                fragment.errorShown = false
            }
        } catch (ignore: MalformedURLException) {
        }
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // These are the WebViewClient codes ERROR_CONNECT, ERROR_HOST_LOOKUP, ERROR_TIMEOUT and
        // ERROR_PROXY_AUTHENTICATION; other errors, and fragments without uploaderType, get no
        // connection error here.
        if (errorCode == -6 || errorCode == -2 || errorCode == -8 || errorCode == -5) {
            if (fragment.uploaderType) {
                WebViewFragment.showConnectionError(fragment, failingUrl)
            }
        }
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        if (url.contains("/mobile/assets/fonts/")) {
            Timber.tag("LauncherVendorsAndroid").d(url)
            // Example: .../mobile/assets/fonts/a.woff?v=2 becomes fonts/a.woff?v=2, because this
            // overload keeps any query string, unlike the WebResourceRequest overload below.
            val pathIndex = url.indexOf("/mobile/assets/fonts/", startIndex = 0, ignoreCase = false)
            var path = url.substring(pathIndex)
            path = path.replace("/mobile/assets/fonts/", "fonts/")
            return WebViewFragment.interceptFontRequest(fragment, path)
        }
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, urlString: String): Boolean {
        Timber.d("ShouldOverride: $urlString")
        fragment.presenter?.onOverrideUrl(urlString)
        fragment.cookiesManager.logRequest("shouldOverrideUrlLoading", urlString)
        // Stays false unless the page is sent to ExternalActivity, so the WebView keeps loading
        // every URL that falls through.
        var openedExternal = false
        (fragment.activity as? MainActivity)?.let {
            // Connectivity is read through the application context; without a network only the
            // connection error is shown, and the WebView is still allowed to load.
            val context: Context = MainApplication.instance
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val activeNetworkInfo = cm?.activeNetworkInfo
            val isConnected = activeNetworkInfo != null && activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
            if (isConnected) {
                try {
                    val url = URL(urlString)
                    if (url.protocol == "http" || url.protocol == "https") {
                        if (url.host.endsWith("planner.example")) {
                            // Because let is inline, this return leaves shouldOverrideUrlLoading
                            // itself, so the activity's navigateToUrl decides whether the WebView
                            // loads the page.
                            return it.navigateToUrl(url)
                        }
                        val isCountryDomain = try {
                            val countryUrl = URL(urlString)
                            "US".equals("uK", ignoreCase = true) && countryUrl.host.endsWith("")
                        } catch (e: Throwable) {
                            false
                        }
                        if (isCountryDomain) {
                            return it.navigateToUrl(url)
                        } else if (url.host.contains("app.appsflyer.com")) {
                            it.openUri(Uri.parse(urlString), false)
                        } else if (!url.host.endsWith("planner.example")) {
                            val isCountryHost = try {
                                val countryUrl = URL(urlString)
                                "US".equals("uK", ignoreCase = true) && countryUrl.host.endsWith("")
                            } catch (e: Throwable) {
                                false
                            }
                            if (!isCountryHost) {
                                // Any other http or https host opens in ExternalActivity, and the
                                // WebView's own load is stopped and reported as handled.
                                val intent = Intent(it, ExternalActivity::class.java)
                                intent.putExtra("ExternalActivity\$Url", urlString)
                                it.startActivity(intent)
                                view.stopLoading()
                                openedExternal = true
                            }
                        }
                    }
                } catch (e: MalformedURLException) {
                    val uriString = if (urlString.startsWith("external-app://")) urlString.replace("external-app://", "http://") else urlString
                    val uri = Uri.parse(uriString)
                    it.openUri(uri, false)
                    return true
                }
            } else {
                WebViewFragment.showConnectionError(fragment, urlString)
            }
            // URLs ending in any configured review path are also passed to openUri, apart from the
            // routing above and whatever the connectivity; the return value is unaffected.
            val isFrom3rdParty = ReviewConfig.reviewPaths.any { path ->
                urlString.endsWith(path)
            }
            if (isFrom3rdParty) {
                val uri = Uri.parse(urlString)
                it.openUri(uri, false)
            }
        }
        return openedExternal
    }

    @TargetApi(21)
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Only the URL path is used, so query and host play no part; /mobile/assets/fonts/a.woff
        // becomes fonts/a.woff before reaching interceptFontRequest.
        if (request.url.path != null && request.url.path!!.contains("/mobile/assets/fonts/")) {
            Timber.tag("LauncherVendorsAndroid").d(request.url.toString())
            var path = request.url.path!!
            path = path.replace("/mobile/assets/fonts/", "fonts/")
            return WebViewFragment.interceptFontRequest(fragment, path)
        }
        return super.shouldInterceptRequest(view, request)
    }
}

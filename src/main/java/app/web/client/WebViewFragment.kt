/*
 * Hosts one web-view tab. The fragment builds a WebViewPresenter from its argument bundle, then
 * configures the embedded WebView with JavaScript, storage, geolocation, an extended user agent
 * and a JavaScript bridge, and loads the presenter's URL only when it is the active tab.
 * PageLoadClient and ProgressChromeClient are given the fragment itself, and the companion helpers
 * let them report login state to the page, render a local connection-error page, serve font files
 * from assets and reach the cookie manager. The action bar is an ActionBarView added to the
 * toolbar in onViewCreated, so every method touching actionBarView needs onViewCreated to have run
 * first. The binding exists only between onCreateView and onDestroyView, which is why most view
 * access goes through binding?.
 */
package app.web.client

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.webkit.CookieManager
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import app.domain.DomainConfig
import app.logout.ForceLogoutHandler
import app.mediautil.getKoin
import app.nav.fragment.StackListenerFragment
import app.session.SessionHelper
import app.tabs.contract.TabController
import app.util.AndroidIdHolder
import app.util.AuthStatusHolder
import app.util.CookiesManager
import app.util.CookiesManagerImpl
import app.util.KeyboardHeightWatcher
import app.util.OsVersionHolder
import app.util.UrlPaths
import app.util.WebAppInterface
import app.ui.menu.ActionBarView
import app.main.support.MainScreenView
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem
import net.wellavik.empresas.screens.main.MainActivity
import org.apache.commons.text.StringEscapeUtils
import timber.log.Timber
import uk.co.weddingspot.empresas.R
import uk.co.weddingspot.empresas.databinding.FragmentWebviewBinding
import java.util.Locale
import java.util.Timer

class WebViewFragment : StackListenerFragment(), BrowserTabs, TabController
{
    // Set in onCreateView and cleared in onDestroyView. It is null outside that window, so every
    // use is a safe call.
    var binding: FragmentWebviewBinding? = null
    lateinit var actionBarView: ActionBarView
    // Created by initPresenter, either from newInstance or later in onViewCreated if it is still
    // null. getCurrentUrl and onViewCreated dereference it with !!, so both need it to exist.
    var presenter: WebViewController? = null
    private val repository: AuthStatusHolder by lazy {
        getKoin().b.b(AuthStatusHolder::class, null, null)
    }
    val preferences: ForceLogoutHandler by lazy {
        getKoin().b.b(ForceLogoutHandler::class, null, null)
    }
    private val settings: DomainConfig by lazy {
        getKoin().b.b(DomainConfig::class, null, null)
    }
    // Assigned a new CookiesManagerImpl in onViewCreated. getCookiesManager reads it, so calling
    // that helper earlier throws UninitializedPropertyAccessException.
    lateinit var cookiesManager: CookiesManager
    // Set true by reloadPage just before it reloads the presenter's URL.
    var reloading = false
    // Set by showConnectionError together with failedUrl, which keeps the URL whose load failed.
    var errorShown = false
    /** Whether a failed load shows the connection error page (PageLoadClient.onReceivedError). */
    var uploaderType = true
    var failedUrl: String? = null
    var galleryItems: ArrayList<GalleryItem>? = null
    val timer = Timer()
    // Posts work to the main thread. setProgress, refresh and dismiss use it so they can be called
    // from off the UI thread, and the presenter receives the same handler.
    private val mainHandler = Handler(Looper.getMainLooper())

    // Throws if the presenter has not been created yet.
    fun getCurrentUrl(): String? {
        return presenter!!.getUrl()
    }

    // Does nothing unless this is the active tab, so hidden tabs are not reloaded. A reload here
    // loads the presenter's URL again rather than calling WebView.reload.
    fun reloadPage() {
        if (isActiveFragment) {
            val presenter = presenter
            if (presenter != null) {
                reloading = true
                loadUrl(presenter.getUrl())
            }
        }
    }

    // Stays false until the web view has started a load, because its url is null before then. It
    // is also false once the binding has been cleared.
    val hasLoadedUrl: Boolean
        get() {
            return binding?.webViewObservable?.url != null
        }

    // A full bar is reset to 0 so the next load starts from empty, then the bar fades out over 750
    // ms. Because fillAfter is false, the bar is fully opaque again when the animation ends.
    // Example: at 100 the bar becomes 0 and fades; at 60 it keeps 60 and only fades.
    fun fadeOutProgressBar() {
        if (actionBarView.progressBar.progress == 100) {
            actionBarView.progressBar.progress = 0
        }
        val fadeAnimation = AlphaAnimation(1f, 0f)
        fadeAnimation.duration = 750
        fadeAnimation.fillAfter = false
        actionBarView.progressBar.startAnimation(fadeAnimation)
    }

    // Reads the URL, title resource, position and unique flag under the same keys newInstance
    // writes. With no arguments it falls back to an empty URL and zeroes. A null activity creates
    // nothing, which is why onViewCreated tries again. The activity must be a MainActivity or the
    // cast throws.
    fun initPresenter(activity: Activity?) {
        if (activity != null) {
            val args = arguments
            val url: String?
            val title: Int
            val position: Int
            val unique: Boolean
            if (args != null) {
                url = args.getString("WebViewFragment\$Url")
                title = args.getInt("WebViewFragment\$Title")
                position = args.getInt("WebViewFragment\$Position")
                unique = args.getBoolean("WebViewFragment\$Unique")
            } else {
                url = ""
                title = 0
                position = 0
                unique = false
            }
            presenter = WebViewPresenter(
                this, url!!, title, position, unique,
                MainApplication.instance, activity as MainActivity, mainHandler,
                KeyboardHeightWatcher(), repository, settings
            )
            // Needed when the presenter is built from onViewCreated: onAttach ran earlier while
            // the presenter was still null, so its call set no listener.
            attachActivityPresenter(activity)
        }
    }

    // The presenter gets a listener only when the context is a MainScreenView whose upload
    // controller implements PageLoadListener. In every other case the presenter is left unchanged.
    fun attachActivityPresenter(context: Context) {
        if (context is MainScreenView && context.getUploadController() is PageLoadListener) {
            presenter?.setListener(context.getUploadController() as PageLoadListener)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachActivityPresenter(context)
    }

    // The binding is stored before the root is returned, so onViewCreated can reach the web view
    // and the spinner.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentWebviewBinding
            .inflate(inflater, container, false)
            .apply { binding = this }
            .root
    }

    // Forwards to the presenter, and does nothing before the presenter exists.
    override fun reset() {
        val presenter = presenter ?: return
        presenter.reset()
    }

    override fun isEnabled(): Boolean {
            try {
                binding?.webViewObservable?.let { webView ->
                    val copyBackForwardList = webView.copyBackForwardList()
                    val currentItem = copyBackForwardList.getItemAtIndex(copyBackForwardList.currentIndex)
                    val previousItem = copyBackForwardList.getItemAtIndex(copyBackForwardList.currentIndex - 1)
                    val url = URL(currentItem.url)
                    return webView.canGoBack()
                            && (previousItem == null || previousItem.url != "about:blank")
                            && !currentItem.url.contains(UrlPaths.accessPath)
                            && !currentItem.url.contains(UrlPaths.homePath)
                            && url.path != "/vendors/"
                }
                return false
            } catch (e: Exception) {
                return false
            }
        }

    // After this, every later call that goes through binding?. does nothing.
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    // Collapses the app bar with animation, posted so it runs on the main thread.
    override fun refresh() {
        mainHandler.post { view?.findViewById<AppBarLayout?>(R.id.appbar)?.setExpanded(false, true) }
    }

    // Writes in-memory cookies to persistent storage whenever the tab is paused.
    override fun onPause() {
        super.onPause()
        CookieManager.getInstance().flush()
    }

    // Returns true when it handles back by stepping the web view back one entry. Before going back
    // it sets the presenter's title from the previous entry, so the header matches before that
    // page loads. When collapseSlidingPanel returns true, or isEnabled is false, it instead
    // reloads the current URL (active tab only) and returns false so the caller can handle back.
    fun onBackPressed(): Boolean {
        val activity = activity as? MainActivity
        if (activity != null && !activity.collapseSlidingPanel() && isEnabled()) {
            activity.collapseSlidingPanel()
            binding?.webViewObservable?.let { webView ->
                val copyBackForwardList = webView.copyBackForwardList()
                val previousItemIndex = copyBackForwardList.currentIndex - 1
                val previousItem = copyBackForwardList.getItemAtIndex(previousItemIndex)
                presenter?.setTitle(previousItem.title)
                webView.goBack()
            }
            return true
        }
        reloadPage()
        return false
    }

    override val currentTitle: String?
        get() = binding?.webViewObservable?.title

    // Shows the text title instead of the image and title-cases each word. Example: "MY WEDDING
    // LIST " is lowercased, split into "my", "wedding", "list" and "", and capitalized and joined
    // as "My Wedding List ". trimEnd then leaves "My Wedding List".
    override fun setHeaderTitle(title: String) {
        actionBarView.titleText.visibility = View.VISIBLE
        actionBarView.titleImage.visibility = View.INVISIBLE
        actionBarView.titleText.text = title.lowercase(Locale.getDefault())
            .split(" ").joinToString(" ", transform = String::capitalize).trimEnd()
    }

    // Steps run in order: create the presenter if newInstance could not, configure the web view,
    // then build the action bar. The JavaScript interface and both clients need the presenter, and
    // only the active tab starts loading here.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (presenter == null) activity?.let { initPresenter(it) }
        cookiesManager = CookiesManagerImpl()
        binding?.spinner?.let {
            ViewCompat.setElevation(it, it.resources.getDimension(R.dimen.inset_list_group))
        }

        binding?.webViewObservable?.let { webView ->
            val settings = webView.settings
            settings.setGeolocationEnabled(true)
            // Geolocation data is stored in the activity's files directory.
            settings.setGeolocationDatabasePath(activity!!.filesDir.path)
            settings.javaScriptEnabled = true
            // Compatibility mode lets the WebView load some insecure subresources on secure pages
            // instead of blocking all of them.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.domStorageEnabled = true
            settings.setAppCacheEnabled(true)
            settings.databaseEnabled = true
            val dir = MainApplication.instance.getDir("database", Context.MODE_PRIVATE)
            settings.setDatabasePath(dir.path)

            // Appends a block wrapped in ## with pipe-separated fields after the WebView's default
            // agent. The final string is also copied onto the current user.
            settings.userAgentString = "${webView.settings.userAgentString}##Vendors-Android|2.3.1|${OsVersionHolder.osVersion}|${AndroidIdHolder.androidId}##"
            SessionHelper.currentUser.userAgent = settings.userAgentString
            // Page scripts reach WebAppInterface under the name androidAppVendorsProxy.
            // notifyLoginState calls isLogged on that same name, so the two must be changed
            // together.
            webView.addJavascriptInterface(WebAppInterface(this, presenter as WebAppInterface.WebAppListener?), "androidAppVendorsProxy")
            // Both clients receive the fragment, which is how page events reach the companion
            // helpers and fields such as uploaderType.
            webView.webViewClient = PageLoadClient(webView, this)
            webView.webChromeClient = ProgressChromeClient(webView, this)
            if (isActiveFragment) loadUrl(presenter!!.getUrl())
        }
        // The action bar is created only here, after web view setup. setHeaderTitle, show, hide,
        // animateProgress and the other actionBarView users must not run before this point.
        val abView = ActionBarView(view.context)
        val params = AppBarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.findViewById<Toolbar>(R.id.toolbar)!!.addView(abView, params)
        actionBarView = abView
        // The first argument tells FragmentClickListener which control was tapped: 0 is the title
        // text, 1 the title image, 2 the back image.
        abView.titleText.setOnClickListener(FragmentClickListener(0, this))
        abView.titleImage.setOnClickListener(FragmentClickListener(1, this))
        abView.backImage.setOnClickListener(FragmentClickListener(2, this))
        val abl = view.findViewById<AppBarLayout>(R.id.appbar)
        val lp = (abl!!.layoutParams as CoordinatorLayout.LayoutParams)
        // The drag callback always refuses, so touch drags cannot move the app bar. It still
        // expands and collapses through setExpanded in dismiss and refresh.
        val abb: AppBarLayout.Behavior = AppBarLayout.Behavior()
        abb.setDragCallback(object : AppBarLayout.Behavior.DragCallback()
        {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean
            {
                return false
            }
        })
        lp.behavior = abb
    }

    // Swaps the text title for the image title.
    override fun show() {
        actionBarView.titleText.visibility = View.INVISIBLE
        actionBarView.titleImage.visibility = View.VISIBLE
    }

    override fun hide() {
        actionBarView.backImage.visibility = View.INVISIBLE
    }

    // Hides both title forms while loading, leaving the header blank.
    override fun showLoading() {
        actionBarView.titleText.visibility = View.INVISIBLE
        actionBarView.titleImage.visibility = View.INVISIBLE
    }

    // Expands the app bar with animation; the opposite of refresh.
    override fun dismiss() {
        mainHandler.post { view?.findViewById<AppBarLayout?>(R.id.appbar)?.setExpanded(true, true) }
    }

    override val subtitle: String?
        get() = binding?.webViewObservable?.url

    override fun reload() {
        actionBarView.backImage.visibility = View.VISIBLE
    }

    // Uses the value as the web view's layout height in pixels, posted to the main thread. It does
    // nothing if the view is gone by the time the post runs.
    override fun setProgress(progress: Int) {
        mainHandler.post {
            binding?.webViewObservable?.let { webView ->
                val params = webView.layoutParams as CoordinatorLayout.LayoutParams
                params.height = progress
                webView.layoutParams = params
            }
        }
    }

    // Scales and fades the spinner to full size or to zero over 300 ms with an overshoot, and
    // fades the background view in the same direction. Returns early once the view has been
    // destroyed.
    override fun setLoading(loading: Boolean) {
        if (binding == null) return
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                binding!!.spinner, "scaleX",
                (if (loading) 1f else 0f)
            ),
            ObjectAnimator.ofFloat(
                binding!!.spinner, "scaleY",
                (if (loading) 1f else 0f)
            ),
            ObjectAnimator.ofFloat(
                binding!!.spinner, "alpha",
                (if (loading) 1f else 0f)
            )
        )
        animatorSet.interpolator = OvershootInterpolator()
        animatorSet.setDuration(300).start()
        animatorSet.start()
        val animatorSet2 = AnimatorSet()
        animatorSet2.play(
            ObjectAnimator.ofFloat(
                binding!!.background, "alpha",
                (if (loading) 1f else 0f)
            )
        )
        // Reuses the first set's duration so the spinner and the background finish together.
        animatorSet2.setDuration(animatorSet.duration)
        animatorSet2.start()
    }

    companion object {

        /**
         * Writes the URL, title and position under the keys initPresenter reads, and builds the
         * presenter at once when an activity is given. No Unique entry is written, so
         * initPresenter reads it as false.
         */
        fun newInstance(activity: Activity?, url: String, title: Int, index: Int): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString("WebViewFragment\$Url", url)
            args.putInt("WebViewFragment\$Title", title)
            args.putInt("WebViewFragment\$Position", index)
            fragment.arguments = args
            fragment.initPresenter(activity)
            return fragment
        }

        // Tells the page whether the "UV" session cookie belongs to the logged-in user.
        fun notifyLoginState(fragment: WebViewFragment, url: String) {

            val manager = CookieManager.getInstance()
            val cookieString = manager.getCookie(url)
            var foundCookie = false
            var uvNoMatch = false

            if (cookieString != null) {
                // dropLastWhile removes the empty piece left by a trailing ";".
                val cookies = cookieString.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (cookie in cookies) {
                    // Split at the first "=" only, so a value containing "=" is compared whole.
                    val cookieValues = cookie.trim { it <= ' ' }.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Only the first cookie named UV is checked, because break stops the loop
                    // there. Example: "a=1; UV=abc" with a stored uv of "abc" leaves uvNoMatch
                    // false.
                    if (cookieValues.size > 1 && cookieValues[0] == "UV") {
                        if (!SessionHelper.currentUser.isLogged) {
                            uvNoMatch = true
                        } else if (SessionHelper.currentUser.uv != null) {
                            if (SessionHelper.currentUser.uv != cookieValues[1]) uvNoMatch = true
                        }
                        foundCookie = true
                        break
                    }
                }
            }
            // The result is one of three script calls. No UV cookie gives isLogged('false'). A
            // matching UV cookie, or any UV cookie for a logged-in user with no stored uv, gives
            // isLogged('true'). A UV cookie while logged out, or one with a different value,
            // passes the page's own function result to isLogged.
            fragment.binding?.webViewObservable?.let { webView ->
                if (foundCookie) if (uvNoMatch) webView.loadUrl("javascript:" + "androidAppVendorsProxy.isLogged(" + "app_empresas_verificaEmpSession()" + ");")
                else webView.loadUrl("javascript:" + "androidAppVendorsProxy.isLogged('true');") else webView.loadUrl("javascript:" + "androidAppVendorsProxy.isLogged('false');")
            }
        }

        /**
         * Reads the template from assets and replaces each placeholder with the HTML-escaped
         * failed URL, string resources and accent color, then shows the result. If the asset
         * cannot be read, the template stays empty and an empty page loads, but errorShown and
         * failedUrl are still set.
         */
        fun showConnectionError(fragment: WebViewFragment, url: String) {
            val assetManager = MainApplication.instance.assets
            var connectionErrorHtml = ""
            try {
                BufferedReader(InputStreamReader(assetManager.open("raw/html/connection_error.html"))).useLines { lines ->
                    connectionErrorHtml = lines.joinToString("\n")
                }
            } catch (e: Throwable) { }
            connectionErrorHtml = connectionErrorHtml.replace("WebViewFragment\$Url", StringEscapeUtils.escapeHtml4(url))
            connectionErrorHtml = connectionErrorHtml.replace(
                "WebViewFragment\$Title",
                StringEscapeUtils.escapeHtml4(
                    fragment.getString(
                        R.string.title_action_bar_connectivity
                    )
                )
            )
            connectionErrorHtml = connectionErrorHtml.replace(
                "WebViewFragment\$Subtitle",
                StringEscapeUtils.escapeHtml4(
                    fragment.getString(
                        R.string.subtitle_action_bar_connectivity
                    )
                )
            )
            connectionErrorHtml = connectionErrorHtml.replace(
                "WebViewFragment\$Description",
                StringEscapeUtils.escapeHtml4(
                    fragment.getString(
                        R.string.alert_message_connectivity
                    )
                )
            )
            connectionErrorHtml = connectionErrorHtml.replace(
                "WebViewFragment\$Retry",
                StringEscapeUtils.escapeHtml4(
                    fragment.getString(
                        R.string.alert_button_retry
                    )
                )
            )
            fragment.activity?.let { context ->
                // Drop the alpha byte of the ARGB hex string
                val colorAccentString = Integer.toHexString(ContextCompat.getColor(context, R.color.color_accent)).removeRange(0, 2)
                connectionErrorHtml = connectionErrorHtml.replace(
                    "WebViewFragment\$ButtonColor",
                    StringEscapeUtils.escapeHtml4(colorAccentString)
                )
            }
            // failedUrl keeps the real address, because after loadData the web view's url no
            // longer names the failed page.
            fragment.binding?.webViewObservable?.loadData(connectionErrorHtml, "text/html", "UTF-8")
            fragment.errorShown = true
            fragment.failedUrl = url
        }

        fun getCookiesManager(fragment: WebViewFragment): CookiesManager =
            fragment.cookiesManager

        /**
         * Picks a MIME type from the file extension, falling back to text/woff2, and opens the url
         * string itself as an asset path. It therefore succeeds only when the url is a path
         * present in assets. On success the response allows any origin and caches for 2629000
         * seconds, about 30.4 days. An IOException is logged and null is returned.
         */
        fun interceptFontRequest(fragment: WebViewFragment, url: String): WebResourceResponse? {
            val mimeType = when {
                url.endsWith(".woff2") -> "application/x-font-woff2"
                url.endsWith(".woff") -> "application/x-font-woff"
                url.endsWith(".ttf") -> "font/opentype"
                url.endsWith(".otf") -> "application/x-font-opentype"
                else -> "text/woff2"
            }

            if (MainApplication.instance != null) {
                val assetManager = MainApplication.instance.assets
                try {
                    Timber.tag("LauncherVendorsAndroid").d("Loading from assets: $url")
                    val inputStream = assetManager.open(url)
                    val responseHeaders = HashMap<String, String>()
                    responseHeaders["Access-Control-Allow-Origin"] = "*"
                    responseHeaders["Cache-Control"] = "max-age=2629000"
                    return WebResourceResponse(mimeType, "UTF-8", 200, "OK", responseHeaders, inputStream)
                } catch (e: IOException) {
                    Log.e("LauncherVendorsAndroid", "Error loading $url from assets: ${e.message}", e)
                }
            }
            return null
        }
    }

    // True when the presenter is busy or this fragment's web view is the one currently shown.
    val isActiveFragment: Boolean get() {
        presenter?.let { p ->
            if (p.isBusy()) return true
        }
        // With no activity, or a host that is not a MainActivity, the fragment counts as active.
        // Inside MainActivity it is active only if the current fragment is a WebViewFragment whose
        // web view is this same instance. A cleared binding on either side never matches.
        val activity = activity
        if (activity is MainActivity) {
            val uploadActivity = activity
            val entityCurrent =
                (uploadActivity.getCurrentFragment() as? TabController) as? WebViewFragment
            entityCurrent?.binding?.webViewObservable?.let { webView ->
                if (webView === binding?.webViewObservable) return true
            }
            return false
        }
        return true
    }

    // Null URLs are ignored, and the sliding panel is collapsed before every load.
    fun loadUrl(url: String?) {
        if (url != null) {
            (activity as? MainActivity)?.collapseSlidingPanel()
            binding?.webViewObservable?.loadUrl(url)
        }
    }

    // Only moves forward: a value at or below the current progress is ignored. Example: at 40, a
    // call with 70 animates 40→70 over 750 ms, while a call with 30 does nothing.
    // fadeOutProgressBar resets a full bar to 0 so the next load can climb again.
    fun animateProgress(progress: Int) {
        val current = actionBarView.progressBar.progress
        if (progress > current) {
            ObjectAnimator.ofInt(actionBarView.progressBar, "progress", current, progress).apply {
                duration = 750L
                interpolator = DecelerateInterpolator()
                start()
            }
        }
    }
}

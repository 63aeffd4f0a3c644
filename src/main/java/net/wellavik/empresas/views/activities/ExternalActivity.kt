/*
 * Loads one start URL into a WebView with JavaScript on, and wraps it with a custom action bar and
 * four bottom tabs. onCreate must run first: it sets the binding and the lateinit actionBarView
 * that updateProgress, setLoadingVisible, onPageLoaded and updateTitle read. Calling the bar
 * methods earlier throws, and onPageLoaded returns without doing anything. The web view and chrome
 * clients are given this activity, so page events can come back through those public methods. Each
 * click and touch listener is built with this activity and a number that tells it apart from the
 * others.
 */
package net.wellavik.empresas.views.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ExternalActivityBinding
import app.ui.menu.ActionBarView
import app.webview.ExternalWebChromeClient
import app.webview.ExternalWebViewClient

/**
 * Shows a page of another host, opened with the URL in the extra "ExternalActivity$Url". The bar
 * shows the page's title and load progress, closes and shares; the bottom tabs go back, forward,
 * reload and restart from the start URL.
 */
class ExternalActivity : AppCompatActivity() {

    /**
     * Null until onCreate inflates the layout, so webView gives null and onPageLoaded does nothing
     * before then.
     */
    private var viewBinding: ExternalActivityBinding? = null

    private lateinit var actionBarView: ActionBarView

    val webView: WebView?
        get() = viewBinding?.webView

    /**
     * Read from the launching intent on every access, and a missing extra yields an empty string
     * rather than null.
     */
    val startUrl: String
        get() = intent.getStringExtra("ExternalActivity\$Url") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ExternalActivityBinding.inflate(layoutInflater, null, false)
        viewBinding = binding
        setContentView(binding.root)

        actionBarView = ActionBarView(this)
        supportActionBar?.let {
            it.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
            it.setCustomView(actionBarView, ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
        }
        with(actionBarView) {
            backImage.visibility = View.VISIBLE
            backImage.setOnClickListener(ExternalActivityClickListener(1, null, this@ExternalActivity))
            actionImage.visibility = View.VISIBLE
            actionImage.setImageResource(android.R.drawable.ic_menu_share)
            actionImage.setOnClickListener(ExternalActivityClickListener(2, null, this@ExternalActivity))
        }
        with(binding) {
            backTab.imageView.setImageResource(android.R.drawable.ic_media_previous)
            // The back, forward and reload tabs react to raw touches, while restart takes a plain
            // click.
            backTab.setOnTouchListener(WebNavTouchListener(0, this@ExternalActivity))
            forwardTab.imageView.setImageResource(android.R.drawable.ic_media_next)
            forwardTab.setOnTouchListener(WebNavTouchListener(1, this@ExternalActivity))
            reloadTab.imageView.setImageResource(android.R.drawable.ic_menu_rotate)
            reloadTab.setOnTouchListener(WebNavTouchListener(2, this@ExternalActivity))
            restartTab.imageView.setImageResource(android.R.drawable.ic_menu_revert)
            restartTab.setOnClickListener(ExternalActivityClickListener(0, null, this@ExternalActivity))

            // The clients are set before loadUrl so that the first page's events already reach
            // this activity.
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = ExternalWebViewClient(this@ExternalActivity)
            webView.webChromeClient = ExternalWebChromeClient(this@ExternalActivity)
            webView.loadUrl(startUrl)
        }
    }

    fun updateProgress(progress: Int) {
        actionBarView.progressBar.progress = progress
    }

    fun setLoadingVisible(visible: Boolean) {
        actionBarView.progressBar.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Dims the back and forward tabs when the page has no history that way.
     */
    fun onPageLoaded() {
        val web = webView ?: return
        // Example: on the first page canGoBack is false, so the back icon stays at 0.3 alpha until
        // a second page has loaded.
        viewBinding?.backTab?.imageView?.alpha = if (web.canGoBack()) 1f else 0.3f
        viewBinding?.forwardTab?.imageView?.alpha = if (web.canGoForward()) 1f else 0.3f
    }

    companion object {
        const val REQUEST_CODE = 1

        /**
         * Shows the given title, or the page's own title when it is null.
         */
        @JvmStatic
        fun updateTitle(activity: ExternalActivity, title: String?) {
            activity.actionBarView.titleText.text = title ?: activity.webView?.title
        }
    }
}

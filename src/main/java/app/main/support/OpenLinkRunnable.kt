/*
 * Resolves a URL's redirects on whatever thread runs it, then loads the result in the main
 * activity on the UI thread.
 */
package app.main.support

import app.util.RedirectResolver
import net.wellavik.empresas.screens.main.MainActivity

class OpenLinkRunnable(private val activity: MainActivity, private val url: String): Runnable {

    override fun run() {
        val resolvedUrl = RedirectResolver.resolveRedirect(url)
        activity.runOnUiThread { activity.loadUrl(resolvedUrl) }
    }
}

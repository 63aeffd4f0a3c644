/*
 * Follows a link to another host from a tab's WebView into ExternalActivity, built from the intent
 * the main activity started. Its controls are driven by calling the WebView client callbacks by
 * hand. The action bar view reflects progress and title, and the back, forward, reload and restart
 * tabs act on the WebView history. A location request from the page opens a dialog whose buttons
 * answer the callback. The action image shares the current URL through a chooser, and the screen
 * finishes after a share submit or on the bar's back image.
 */
package app.screens

import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.ui.menu.ActionBarView
import app.ui.menu.ExternalTabView
import net.wellavik.empresas.views.activities.ExternalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppRun
import uk.co.weddingspot.empresas.R

/** A link to another host in a tab opens the external browser screen; its bar and tabs drive the page. */
@RunWith(RobolectricTestRunner::class)
class ExternalScreenTest {

    /**
     * A single ACTION_UP at 0,0 is enough for the tab views here to act, as the history counts
     * below show.
     */
    private fun tap(view: View) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))

    @Test
    fun linkToOtherHostOpensExternalScreenWithItsControls() {
        val main = AppRun.launch().get()
        val tab = AppRun.webView(main.currentFragment)
        val link = "https://www.elsewhere.example/article"
        // shouldOverrideUrlLoading is called as the WebView would call it for a link; the other
        // host makes the main activity start ExternalActivity.
        shadowOf(tab).webViewClient.shouldOverrideUrlLoading(tab, link)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, started.component!!.className)

        val controller = Robolectric.buildActivity(ExternalActivity::class.java, started).setup()
        val activity = controller.get()
        val web: WebView = activity.webView!!
        val page = shadowOf(web)
        // The external screen loads the link it was started with.
        assertEquals(link, page.lastLoadedUrl)
        val bar = activity.supportActionBar!!.customView as ActionBarView

        page.webViewClient.onPageStarted(web, link, null)
        // Progress 40 shows the bar's progress bar at 40; onPageFinished later makes it INVISIBLE.
        page.webChromeClient.onProgressChanged(web, 40)
        assertEquals(View.VISIBLE, bar.progressBar.visibility)
        assertEquals(40, bar.progressBar.progress)
        page.webChromeClient.onReceivedTitle(web, "Article")
        assertEquals("Article", bar.titleText.text.toString())
        page.pushEntryToHistory(link)
        page.pushEntryToHistory("$link/2")
        page.webViewClient.onPageFinished(web, "$link/2")
        assertEquals(View.INVISIBLE, bar.progressBar.visibility)
        // The last history entry is current, so the forward tab's icon is dimmed to alpha 0.3.
        assertEquals(0.3f, activity.findViewById<ExternalTabView>(R.id.forwardTab).imageView.alpha)

        tap(activity.findViewById(R.id.backTab))
        // Back and forward each call the WebView once and move its url between the two entries.
        assertEquals(1, page.goBackInvocations)
        assertEquals(link, web.url)
        tap(activity.findViewById(R.id.forwardTab))
        assertEquals(1, page.goForwardInvocations)
        assertEquals("$link/2", web.url)
        tap(activity.findViewById(R.id.reloadTab))
        assertEquals(1, page.reloadInvocations)

        // The page's location request waits for the user's answer.
        val answers = mutableListOf<Boolean>()
        val callback = GeolocationPermissions.Callback { _, allow, _ -> answers += allow }
        // The prompt is shown twice: the negative button answers false and the positive true, in
        // that order.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            page.webChromeClient.onGeolocationPermissionsShowPrompt("https://www.elsewhere.example/", callback)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            AppRun.idle()
        }
        assertEquals(listOf(false, true), answers)

        // Restart: history cleared, start URL again.
        web.loadUrl("https://www.elsewhere.example/other")
        // Restart clears the history and loads the start link again, even after another page was
        // loaded.
        activity.findViewById<View>(R.id.restartTab).performClick()
        assertTrue(page.wasClearHistoryCalled())
        assertEquals(link, page.lastLoadedUrl)

        bar.actionImage.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing goes through ACTION_CHOOSER wrapping an ACTION_SEND whose text is the current
        // URL.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(web.url, share.getStringExtra(Intent.EXTRA_TEXT))

        // Closes after the share dialog is submitted, and on the bar's back.
        page.webViewClient.onPageFinished(web, "https://www.elsewhere.example/dialog/share/submit?x=1")
        assertTrue(activity.isFinishing)
        val other = Robolectric.buildActivity(ExternalActivity::class.java, started).setup().get()
        (other.supportActionBar!!.customView as ActionBarView).backImage.performClick()
        assertTrue(other.isFinishing)
    }
}

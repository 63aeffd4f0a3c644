/*
 * Drives the main screen through Robolectric: tab taps, the side panel, page history and back, the
 * API-built side menu, the domain dialog, session changes, deep links and the placeholder tab. The
 * two extension functions above the class are helpers that the tests share. tapTab sends real
 * touch events to the tab host and then idles, and panelState runs the sliding panel's animation
 * before reading its state. Each test starts the activity with AppRun.launch, or builds it with an
 * intent for the deep link. The tests then check the URLs that AppRun reports as loaded by a tab's
 * WebView.
 */
package app.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.mediautil.loadUrl
import app.ui.menu.TabMenuItemView
import app.util.WebAppInterface
import app.web.resetSession
import app.web.client.WebViewFragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import net.wellavik.empresas.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import placeholder.GreenPlaceholderFragment
import testsupport.AppRun
import uk.co.weddingspot.empresas.R
import java.time.Duration

/**
 * Root that every asserted page URL is built from, as SITE plus a path; TabSelectionTest, in the
 * same package, uses it too.
 */
const val SITE = "https://www.planner.example/"

/** A finger tap on the tab bar over tab [index] (the host takes the touches itself). */
fun MainActivity.tapTab(index: Int) {
    val host = binding.tabHost
    // The tap lands on the child tab view at index, and the !! fails the test when index is past
    // the last tab.
    val tab = host.tab.getChildTabViewAt(index)!!
    // The tap's x is the tab's horizontal centre: a tab with left 200 and width 100 gets x 250,
    // while y is the host's vertical middle.
    val x = tab.left + tab.width / 2f
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        // A DOWN then an UP at the same point make one tap; both events carry time 0 and no meta
        // state.
        host.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, host.height / 2f, 0))
    }
    // Idling lets the work that the selection posts run before the caller asserts.
    AppRun.idle()
}

/** Lets the side panel's slide run (its animation steps in computeScroll, which Robolectric never calls). */
fun MainActivity.panelState(): PanelState {
    // 100 frames of 16 ms, about 1.6 s of looper time, each followed by a computeScroll step, so
    // the slide settles before the state is read.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        binding.slidingPanel.computeScroll()
    }
    return binding.slidingPanel.panelState
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /** Select, reselect, the menu tab toggling the side panel, back through the page history. */
    @Test
    fun tabsReselectMenuTabAndBack() {
        val controller = AppRun.launch()
        val activity = controller.get()
        // Tab 1 is the storefront tab; its fragment is a WebViewFragment that loads SITE plus
        // vendors/storefront.
        activity.tapTab(1)
        val storefront = activity.currentFragment as WebViewFragment
        assertEquals(1, activity.selectedTab)
        assertEquals(SITE + "vendors/storefront", AppRun.loadedUrl(storefront))
        val web = shadowOf(AppRun.webView(storefront))

        // Two history entries make the photos page current, so the first back walks one page back
        // instead of leaving the tab.
        web.pushEntryToHistory(SITE + "vendors/storefront")
        web.pushEntryToHistory(SITE + "vendors/storefront/photos")
        activity.onBackPressed()
        assertEquals(SITE + "vendors/storefront", AppRun.webView(storefront).url)
        // With the WebView on its first entry, the second back calls goBack no more (the count
        // stays 1) and the storefront fragment stays current.
        activity.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertSame(storefront, activity.currentFragment)

        // Reselecting the current tab while a deeper page is on top returns its WebView to the
        // tab's start page.
        web.pushEntryToHistory(SITE + "vendors/storefront/photos")
        activity.tapTab(1)
        assertEquals(SITE + "vendors/storefront", AppRun.webView(storefront).url)

        // Tab 5 is the menu tab: it opens the side panel while the selected tab and the host's
        // selected position stay at 1, and pendingRefresh stays false.
        activity.tapTab(5)
        assertEquals(PanelState.EXPANDED, activity.panelState())
        assertEquals(1, activity.selectedTab)
        assertEquals(1, activity.binding.tabHost.selectedPosition)
        assertFalse(activity.pendingRefresh)
        // A second tap on the menu tab closes the panel again.
        activity.tapTab(5)
        assertEquals(PanelState.COLLAPSED, activity.panelState())

        activity.tapTab(0)
        // Switching to tab 0 keeps the storefront fragment but hides it.
        assertTrue(storefront.isHidden)

        // Rotated: the tabs are built afresh, and a tab shows its own page alone.
        val again = controller.recreate().get()
        again.tapTab(1)
        // After recreation fragmentStack holds five tab stacks.
        assertEquals(5, again.fragmentStack.tabStacks.size)
        assertEquals(listOf(again.currentFragment), again.supportFragmentManager.fragments.filter { it.isVisible })
        assertEquals(SITE + "vendors/storefront", AppRun.loadedUrl(again.currentFragment))
        again.tapTab(0)
        assertEquals(SITE + "vendors/home", AppRun.loadedUrl(again.currentFragment))
        // On the home page back does not walk the page history: with no page to pop it leaves the app.
        val home = shadowOf(AppRun.webView(again.currentFragment))
        // Two entries give the home WebView a page to go back to, so a goBack count of 0 after
        // back comes from the home-page rule.
        home.pushEntryToHistory(SITE + "vendors/storefront")
        home.pushEntryToHistory(SITE + "vendors/home")
        assertFalse(again.isFinishing)
        again.onBackPressed()
        assertEquals(0, home.goBackInvocations)
        assertTrue(again.isFinishing)
    }

    /** The API's menu with icons and badges, an item's link, the logged vendor's avatar and storefront. */
    @Test
    fun sideMenuFromTheApi() {
        // The EMP_ID cookie on the mobile host is set before launch, so the activity starts with
        // vendor id 7 and the header shows that vendor.
        CookieManager.getInstance().setCookie("https://m.planner.example", "EMP_ID=7")
        val activity = AppRun.launch().get()
        val list = activity.listView
        // The menu comes from the API asynchronously, so the test waits up to 10 s for more than
        // four rows.
        assertTrue(AppRun.idle(10_000) { list.adapter.count > 4 })
        // Row 1 is Enquiries with badge 3 and the leads icon; row 2 has no badge, so its badge
        // view is GONE.
        val enquiries = list.adapter.getView(1, null, list)
        assertEquals("Enquiries", enquiries.findViewById<TextView>(R.id.textView).text.toString())
        assertEquals("3", enquiries.findViewById<TextView>(R.id.badgeCount).text.toString())
        assertEquals(R.mipmap.leads, shadowOf(enquiries.findViewById<ImageView>(R.id.imageView).drawable).createdFromResId)
        assertEquals(View.GONE, list.adapter.getView(2, null, list).findViewById<View>(R.id.badgeCount).visibility)
        // Tab 2's badge shows the same count of 3 as the Enquiries row.
        val tab = activity.binding.tabHost.tab.getChildTabViewAt(2) as TabMenuItemView
        assertEquals("3", tab.badgeMessages.text.toString())

        // Clicking row 2 loads that item's link, vendors/profile, in the current fragment.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 0)
        assertEquals(SITE + "vendors/profile", AppRun.loadedUrl(activity.currentFragment))

        val header = activity.vendorMenuView
        // With a vendor id set, the login button is INVISIBLE.
        assertEquals(View.INVISIBLE, header.findViewById<View>(R.id.loginButton).visibility)
        val avatar = header.findViewById<ImageView>(R.id.avatarImage)
        assertTrue(AppRun.idle(10_000) { avatar.drawable != null })
        var failed = false
        // An image that the server lacks must reach the error callback; the flag is polled because
        // the load is asynchronous.
        avatar.loadUrl(SITE + "vendors/missing.png", error = { failed = true })
        assertTrue(AppRun.idle(10_000) { failed })
        // A tap on the avatar opens the storefront page.
        avatar.performClick()
        assertEquals(SITE + "vendors/storefront", AppRun.loadedUrl(activity.currentFragment))
    }

    /** Every fifth menu-tab tap opens the domain dialog; its save is used by the next web address. */
    @Test
    fun domainSettingsDialog() {
        val activity = AppRun.launch().get()
        // Taps on tab 5 are counted: taps one to four open no dialog, and the fifth opens the
        // domain dialog.
        repeat(4) { activity.tapTab(5) }
        assertNull(ShadowDialog.getLatestDialog())
        activity.tapTab(5)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Saving beta as the subdomain changes the host of later addresses, so the login button's
        // vendors/access page loads from the beta host.
        dialog.findViewById<EditText>(R.id.subdomainWeb)!!.setText("beta")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        activity.vendorMenuView.findViewById<View>(R.id.loginButton).performClick()
        assertEquals("https://beta.planner.example/vendors/access", AppRun.loadedUrl(activity.currentFragment))
    }

    /** Login reloads the loaded background tabs only; logout brings the first tab back. */
    @Test
    fun sessionObservers() {
        // resetSession is called before the cookie and the launch, so this test starts from its
        // own session state.
        resetSession()
        CookieManager.getInstance().setCookie("https://m.planner.example", "EMP_ID=7")
        val activity = AppRun.launch().get()
        // Visiting tab 1 and returning to tab 0 makes the storefront a loaded background tab while
        // home is current.
        activity.tapTab(1)
        activity.tapTab(0)
        val home = shadowOf(AppRun.webView(activity.currentFragment))
        val storefront = activity.items[1]
        // A deeper page on the storefront makes its reload visible: after login its url is back at
        // vendors/storefront and its history is cleared.
        shadowOf(AppRun.webView(storefront)).pushEntryToHistory(SITE + "vendors/storefront/photos")
        // The JavaScript bridge that pages call is taken from the home WebView's registered
        // interfaces and driven directly.
        val bridge = home.getJavascriptInterface("androidAppVendorsProxy") as WebAppInterface

        // Login reloads the background storefront tab but not the current home tab, whose history
        // is left alone.
        bridge.isLogged("true")
        AppRun.idle()
        assertEquals(SITE + "vendors/storefront", AppRun.webView(storefront).url)
        assertTrue(shadowOf(AppRun.webView(storefront)).wasClearHistoryCalled())
        assertFalse(home.wasClearHistoryCalled())

        // From tab 3, logout sets the selection back to tab 0 and its item.
        activity.tapTab(3)
        bridge.isLogged("false")
        AppRun.idle()
        assertEquals(0, activity.selectedTab)
        assertSame(activity.items[0], activity.currentFragment)
    }

    /** A link with the app's scheme opens where its first redirect points. */
    @Test
    fun deepLink() {
        // The link's redirect is served by the local servers, so they must be running before the
        // activity starts.
        AppRun.startServers()
        // The app-scheme link carries the path and query that the redirect lands on.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("wsempresas://www.planner.example/l/vendors/leads?id_solicitud=9"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        assertTrue(AppRun.idle(10_000) {
            AppRun.loadedUrl(activity.currentFragment) == SITE + "vendors/leads?id_solicitud=9"
        })
    }

    /** The placeholder tab shows its text. */
    @Test
    fun placeholderTab() {
        val activity = AppRun.launch().get()
        // Tab 4 holds a GreenPlaceholderFragment instead of a web page.
        activity.tapTab(4)
        val placeholder = activity.currentFragment as GreenPlaceholderFragment
        assertTrue(placeholder.requireView().isShown)
        assertEquals("Coming soon", placeholder.requireView().findViewById<TextView>(R.id.placeholderText).text.toString())
    }
}

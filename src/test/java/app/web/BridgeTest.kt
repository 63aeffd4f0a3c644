/*
 * Calls the web bridge as the page would and checks what each call changes in the app: login and
 * logout through isLogged, the bars mode through showBars, menu and app badges through appStats,
 * and a gallery item sent before any gallery. Login state is read from the session user and its
 * cookies, from the bind, unbind and menu calls recorded on ApiServer, from the auth status holder
 * and from the channel subscription. setUp runs both before and after each test, so every test
 * starts with a fresh session and a receiver for badge broadcasts.
 */
package app.web

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.util.Base64
import android.view.View
import android.webkit.CookieManager
import app.pusher.PusherManager
import app.session.SessionHelper
import app.ui.menu.TabMenuItemView
import app.util.AuthStatusGuest
import app.util.AuthStatusHolder
import app.util.AuthStatusLogged
import app.util.DeviceTokenHandler
import app.util.WebAppInterface
import app.web.client.WebViewFragment
import app.web.client.WebViewPresenter
import com.google.firebase.iid.FirebaseInstanceId
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import stubs.ApiServer
import testsupport.AppRun

/** The page's calls to androidAppVendorsProxy. */
@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    /**
     * Broadcast action the app badge count is sent with; appBadge reads it back.
     */
    private val badgeAction = "android.intent.action.BADGE_COUNT_UPDATE"

    @Before
    @After
    fun setUp() {
        // Clears the session user and cookies an earlier test may have left.
        resetSession()
        // A launcher that takes badge broadcasts, so ShortcutBadger has somewhere to send the count
        shadowOf(getApplication().packageManager).addResolveInfoForIntent(Intent(badgeAction), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "fr.neamar.kiss"; name = "fr.neamar.kiss.BadgeReceiver" }
        })
    }

    /**
     * The badge_count of the newest badge broadcast: -1 when that broadcast carries no count, null
     * when none was sent.
     */
    private fun appBadge() = shadowOf(getApplication()).broadcastIntents.lastOrNull { it.action == badgeAction }?.getIntExtra("badge_count", -1)

    private fun b64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    private fun bridge(fragment: WebViewFragment) =
            shadowOf(AppRun.webView(fragment)).getJavascriptInterface("androidAppVendorsProxy") as WebAppInterface

    /**
     * The current value of AuthStatusHolder's authStatusData.
     */
    private fun authStatus() = t.c.b.f.a.a().a_4.b.b<AuthStatusHolder>(AuthStatusHolder::class, null, null).authStatusData.value

    @Test
    fun loginAndLogoutThroughTheBridge() {
        val activity = AppRun.launch().get()
        // Waits for the menu's first load so that, once records are cleared, menu calls can be
        // counted from zero.
        assertTrue(AppRun.idle(10_000) { activity.vendorMenuView.vendorMenu != null })
        ApiServer.clear()
        val home = activity.currentFragment as WebViewFragment
        val bridge = bridge(home)
        val token = FirebaseInstanceId.getInstance(j.c.b.c.k["[PRODUCTION]"]!!).token
        // The device token is handed over first, so the bind and unbind requests can be checked to
        // carry it.
        DeviceTokenHandler.handleToken(activity, token)
        assertTrue(AppRun.idle(5_000) { SessionHelper.currentUser.deviceToken == token })

        // showBars with "none" sets the home page presenter's adjust mode to "none".
        bridge.showBars("none")
        AppRun.idle()
        assertEquals("none", (home.presenter as WebViewPresenter).getAdjustMode())

        // A value other than "true", here "yes", does not log in, and no unbind is sent either.
        bridge.isLogged("yes")
        AppRun.idle(500)
        assertFalse(SessionHelper.currentUser.isLogged)
        assertEquals(listOf<Any>(), ApiServer.records("unbind"))

        // Login reads the session from these cookies: EMP_ID becomes empId in the bind request,
        // and UV and USER_TIPO go to the session user.
        for (cookie in listOf("EMP_ID=42", "UV=ab==", "USER_TIPO=vendor")) CookieManager.getInstance().setCookie("https://m.planner.example", cookie)
        bridge.isLogged("true")
        // Both bind and a menu reload follow the login; the wait covers their background requests.
        assertTrue(AppRun.idle(10_000) { ApiServer.records("bind").isNotEmpty() && ApiServer.records("menu").isNotEmpty() })
        assertEquals(mapOf("empId" to "42", "token" to token), ApiServer.records("bind").single())
        assertEquals(listOf("ab==", "vendor"), SessionHelper.currentUser.run { listOf(uv, userTipo) })
        assertEquals("ab==", SessionHelper.getCookieValue("UV"))
        assertTrue(authStatus() is AuthStatusLogged)
        // The channel name is private-vendor- followed by EMP_ID, so 42 gives private-vendor-42.
        assertTrue(AppRun.idle(10_000) { AppRun.pusher.isSubscribed("private-vendor-42") })

        bridge.isLogged("false")
        // The client is dropped at once on logout, before the background work waited for next has
        // finished.
        assertNull(PusherManager.pusherClient)
        assertTrue(AppRun.idle(10_000) {
            // A second menu request means the menu reloads after logout; the wait also covers
            // unbind and the dropped subscription.
            ApiServer.records("unbind").isNotEmpty() && ApiServer.records("menu").size == 2 && !AppRun.pusher.isSubscribed("private-vendor-42")
        })
        assertEquals(mapOf("token" to token), ApiServer.records("unbind").single())
        assertTrue(authStatus() is AuthStatusGuest)
        // Logout sets the app badge to 0.
        assertEquals(0, appBadge())
    }

    @Test
    fun statsAndGallery() {
        val activity = AppRun.launch().get()
        val home = activity.currentFragment as WebViewFragment
        val bridge = bridge(home)
        val menu = activity.listView.adapter
        // Waits until the menu has more than one item so badge positions can be read.
        assertTrue(AppRun.idle(10_000) { activity.vendorMenuView.vendorMenu != null && menu.count > 1 })
        fun badges() = (0 until menu.count).mapNotNull { menu.getItem(it) as? ItemMenu }.map { it.badge }
        // The third tab's enquiries badge, checked against the pending leads count below.
        val enquiries = (activity.binding.tabHost.tab.getChildTabViewAt(2) as TabMenuItemView).badgeMessages

        val stats = """"isLogged":true,"urlEscaparate":"u","logo":"l","nombre":"n","type":"t","numPendingLeads":7,
            "faqsPendientes":"0","numPromos":"0","numEventos":"0","numReviews":5"""
        // Without packName the menu badges stay at other values, 3, 0, 2, 0, not the counts sent.
        bridge.appStats("STATS_VENDOR_INFO", b64("{$stats}"))
        AppRun.idle()
        assertEquals(listOf("3", "0", "2", "0"), badges())
        // With packName the sent counts show: pending leads 7 and reviews 5 in the menu.
        bridge.appStats("STATS_VENDOR_INFO", b64("""{$stats,"packName":"Gold"}"""))
        AppRun.idle()
        assertEquals(listOf("7", "0", "5", "0"), badges())
        assertEquals("7" to View.VISIBLE, enquiries.text.toString() to enquiries.visibility)
        // The app badge carries the pending leads count, 7 here.
        assertEquals(7, appBadge())

        // GALLERY_ITEM before any gallery opens nothing
        bridge.appGallery("GALLERY_ITEM", b64("1"))
        AppRun.idle()
        // opened drains every started activity, so an empty list means nothing has been started
        // since launch.
        assertEquals(listOf<String>(), opened(activity))
    }
}

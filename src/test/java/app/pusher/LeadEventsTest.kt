/*
 * Runs the lead-event path over Pusher against local servers. A login through the page bridge
 * subscribes to the vendor's channel. Each appLeadEvent then sets the app icon badge, read from
 * broadcasts, the Enquiries tab badge and the side menu's leads badge, and runs its callback in
 * the tabs. Events are also posted straight to EventBus, to see how a lead open in Enquiries
 * changes the outcome. PusherManager's static retry count is driven against a stopped API. reset
 * runs before and after each test because the current user, StaticFlags and the Pusher client are
 * process-wide.
 */
package app.pusher

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.webkit.CookieManager
import app.events.model.CallbackIdPair
import app.events.model.LabeledIndex
import app.session.SessionHelper
import net.wellavik.empresas.commons.legacycode.api.models.User
import app.ui.menu.TabMenuItemView
import app.util.StaticFlags
import app.util.WebAppInterface
import com.pusher.client.connection.ConnectionState
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import net.wellavik.empresas.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiServer
import stubs.Settings
import testsupport.AppRun

/** Lead events over Pusher to the tab, menu and app icon badges and the tabs' callback scripts. */
@RunWith(RobolectricTestRunner::class)
class LeadEventsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The broadcast action that carries the badge count; appBadge reads its badge_count extra.
     */
    private val badgeAction = "android.intent.action.BADGE_COUNT_UPDATE"

    @After
    fun reset() {
        SessionHelper.currentUser = User()
        StaticFlags.enabled = false
        // Clears the static client and disconnects it; when there is no client this does nothing.
        PusherManager.pusherClient?.let { PusherManager.pusherClient = null; it.disconnect() }
    }

    @Before
    fun setUp() {
        reset()
        // A launcher that takes badge broadcasts, so ShortcutBadger has somewhere to send the count
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(badgeAction), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "fr.neamar.kiss"; name = "fr.neamar.kiss.BadgeReceiver" }
        })
    }

    /**
     * The badge_count of the latest badge broadcast: -1 when the extra is absent, null when no
     * broadcast was sent.
     */
    private fun appBadge() = shadowOf(app).broadcastIntents.lastOrNull { it.action == badgeAction }?.getIntExtra("badge_count", -1)

    private fun enquiriesBadge(activity: MainActivity) =
            (activity.tabHost.tab.getChildTabViewAt(2) as TabMenuItemView).badgeMessages

    /**
     * Finds the leads row by its icon among the adapter items that are ItemMenu; first throws if
     * there is none.
     */
    private fun menuLeadsBadge(activity: MainActivity) = (0 until activity.listView.adapter.count)
            .mapNotNull { activity.listView.adapter.getItem(it) as? ItemMenu }.first { it.icon == "leads" }.badge

    /**
     * The last evaluated script of each tab item's WebView; the List(4) comparisons expect four
     * items.
     */
    private fun scripts(activity: MainActivity) = activity.items.map { shadowOf(it.binding!!.webViewObservable).lastEvaluatedJavascript }

    /**
     * An appLeadEvent payload: counter sets the badges, callback is the script run in the tabs,
     * and idLead is fixed at 77.
     */
    private fun lead(counter: String, callback: String) =
            """{"eventType":"lead","counter":"$counter","callback":"$callback","idLead":"77"}"""

    @Test
    fun leadEventsSetBadgesRunCallbacksAndStopAtLogout() {
        val activity = AppRun.launch().get()
        assertTrue(AppRun.idle(10_000) { activity.listView.adapter.count > 1 })
        // The menu object is kept so the wait below can see that the menu was reloaded after
        // login.
        val menuBefore = activity.viewModel.vendorMenu
        CookieManager.getInstance().setCookie("https://m.planner.example", "EMP_ID=42")
        val bridge = shadowOf(AppRun.webView(activity.currentFragment))
                .getJavascriptInterface("androidAppVendorsProxy") as WebAppInterface
        bridge.isLogged("true")
        // The channel name is the configured prefix plus the vendor id from the EMP_ID cookie, 42.
        val channel = Settings["pusher.channel.prefix"] + "42"
        assertTrue(AppRun.idle(10_000) { AppRun.pusher.isSubscribed(channel) && activity.viewModel.vendorMenu !== menuBefore })

        AppRun.pusher.publish(channel, "appLeadEvent", lead("3", "leads(3)"))
        assertTrue(AppRun.idle(10_000) { appBadge() == 3 })
        assertEquals(View.VISIBLE, enquiriesBadge(activity).visibility)
        assertEquals("3", enquiriesBadge(activity).text.toString())
        assertEquals("3", menuLeadsBadge(activity))
        // No lead is open in the Enquiries tab: every tab runs the callback
        assertTrue(AppRun.idle(5_000) { scripts(activity) == List(4) { "leads(3)" } })

        val auths = ApiServer.records("pusher-auth").size
        // After the connections drop, a new auth request and a resubscription show the reconnect;
        // publish returning 1 means one subscriber got the event.
        AppRun.pusher.dropConnections()
        assertTrue(AppRun.idle(10_000) { ApiServer.records("pusher-auth").size > auths && AppRun.pusher.isSubscribed(channel) })
        assertEquals(1, AppRun.pusher.publish(channel, "appLeadEvent", lead("0", "leads(0)")))
        // A counter of 0 makes the tab badge INVISIBLE and sets the app badge to 0.
        assertTrue(AppRun.idle(10_000) { appBadge() == 0 })
        assertEquals(View.INVISIBLE, enquiriesBadge(activity).visibility)
        assertEquals("0", menuLeadsBadge(activity))

        // At logout the client ends disconnected and is not reconnected
        val client = PusherManager.pusherClient!!
        bridge.isLogged("false")
        // Idling 3 s on a condition that is never true gives a reconnect time to happen if one
        // were coming.
        AppRun.idle(3_000) { false }
        assertEquals(ConnectionState.DISCONNECTED, client.connection.state)
    }

    @Test
    fun leadOpenInEnquiriesDecidesCounterAndCallbacks() {
        val activity = AppRun.launch().get()
        val bus = EventBus.getDefault()
        val enquiries = shadowOf(activity.items[2].binding!!.webViewObservable)
        // Logged out, a counter event (LabeledIndex 5 for lead 77) shows no tab badge.
        bus.post(LabeledIndex(5, "77"))
        AppRun.idle()
        assertNotEquals("logged out: no tab badge", View.VISIBLE, enquiriesBadge(activity).visibility)

        // Logs in through the static user, puts lead 77 in the Enquiries history, and selects that
        // tab.
        SessionHelper.currentUser.isLogged = true
        enquiries.pushEntryToHistory("https://www.planner.example/vendors/leads/detail?id_solicitud=77")
        activity.selectTab(2)
        AppRun.idle()
        // The user is on lead 77: its counter is not applied, its callback runs in all four tabs
        bus.post(LabeledIndex(5, "77"))
        bus.post(CallbackIdPair("open()", "77"))
        AppRun.idle()
        assertNotEquals(View.VISIBLE, enquiriesBadge(activity).visibility)
        assertEquals(List(4) { "open()" }, scripts(activity))
        // StaticFlags stays off after the open lead's events.
        assertFalse(StaticFlags.enabled)
    }

    @Test
    fun authFailureRetriesWhileRetryCountIsAtMostThree() {
        AppRun.startServers()
        val channel = Settings["pusher.channel.prefix"] + "7"
        // Auth fails while ApiServer is stopped; the finally block starts it again whatever
        // happens, since later tests need the API.
        ApiServer.stop()
        try {
            PusherManager.channelId = "7"
            // At 3 a failure still retries, and one failed auth moves the count to 4.
            PusherManager.retryCount = 3
            PusherManager.init(app)
            val client = PusherManager.pusherClient!!
            client.connect(PusherConnectionListener(client))
            PusherManager.subscribe()
            // The API is down: the auth fails and a retry is taken
            assertTrue(AppRun.idle(10_000) { PusherManager.retryCount == 4 })
            ApiServer.start()
            assertTrue(AppRun.idle(10_000) { AppRun.pusher.isSubscribed(channel) })

            // Past 3 a failed auth is not retried
            ApiServer.stop()
            AppRun.pusher.dropConnections()
            assertTrue(AppRun.idle(10_000) { !client.c.a.containsKey(channel) })
            ApiServer.start()
            // Five idle seconds with the API back: at 4 the channel stays unsubscribed and the
            // count is unchanged.
            AppRun.idle(5_000) { false }
            assertFalse(AppRun.pusher.isSubscribed(channel))
            assertEquals(4, PusherManager.retryCount)
        } finally {
            ApiServer.start()
        }
    }
}

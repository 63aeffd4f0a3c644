/*
 * Calls the tab host's select listener directly, and also taps tabs, to check MainActivity's two
 * selection rules. A set pendingRefresh swallows exactly one selection and is then cleared. The
 * Enquiries tab reloads on reselection only after a lead event whose id matches the lead page it
 * shows, and only once.
 */
package app.main

import app.events.model.CallbackIdPair
import app.util.StaticFlags
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppRun

/** MainTabSelectionHandler's branches: the pending refresh and the forced reload of the Enquiries tab. */
@RunWith(RobolectricTestRunner::class)
class TabSelectionTest {

    /**
     * StaticFlags.enabled is process-wide, so it is reset after each test.
     */
    @After
    fun clearFlag() {
        StaticFlags.enabled = false
    }

    @Test
    fun pendingRefreshAbsorbsOneSelection() {
        val activity = AppRun.launch().get()
        val home = activity.currentFragment
        activity.pendingRefresh = true
        // The listener is called directly, with no touch; while pendingRefresh is set, the call
        // changes only that flag.
        activity.binding.tabHost.selectListener!!(1)
        assertFalse(activity.pendingRefresh)
        assertEquals(0, activity.selectedTab)
        assertEquals(home, activity.currentFragment)
        activity.binding.tabHost.selectListener!!(1)
        assertEquals(1, activity.selectedTab)
    }

    @Test
    fun enquiriesTabReloadsOnlyForANewLeadOnItsPage() {
        val activity = AppRun.launch().get()
        activity.tapTab(2)
        val leads = AppRun.webView(activity.currentFragment)
        val leadPage = SITE + "vendors/leads/detail?id_solicitud=42"
        shadowOf(leads).pushEntryToHistory(leadPage)
        activity.tapTab(0)

        // Lead id 41 does not match the open page's 42, so the next visit to tab 2 reloads
        // nothing.
        EventBus.getDefault().post(CallbackIdPair("", "41"))
        AppRun.idle()
        activity.tapTab(2)
        assertEquals(0, shadowOf(leads).reloadInvocations)

        activity.tapTab(0)
        // Id 42 matches the open lead page: the next visit reloads once.
        EventBus.getDefault().post(CallbackIdPair("", "42"))
        AppRun.idle()
        activity.tapTab(2)
        assertEquals(1, shadowOf(leads).reloadInvocations)

        // After the page restarts, a further visit adds no reload, and the count stays at 1.
        shadowOf(leads).webViewClient.onPageStarted(leads, leadPage, null)
        activity.tapTab(0)
        activity.tapTab(2)
        assertEquals(1, shadowOf(leads).reloadInvocations)
    }
}

/*
 * Checks the forced logout asked for by remote config's force_logout_date, written to a temporary
 * properties file and fetched and activated as the app does. One test drives a background tab's
 * page-finished callback and watches which URL the shown tab loads; the other calls
 * ForceLogoutManager directly with dates that should or should not act. PREF_FORCE_LOGOUT_DATE
 * records a date already acted on, so the same date does not log out twice. restore points remote
 * config back at the default file after each test.
 */
package app.web

import android.preference.PreferenceManager
import android.webkit.CookieManager
import app.config.ConfigHolder
import app.config.RemoteConfigFetcher
import app.logout.ForceLogoutManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppRun
import java.io.File

/** The forced logout that remote config's force_logout_date (epoch seconds) asks for. */
@RunWith(RobolectricTestRunner::class)
class ForceLogoutTest {

    private val property = "remote.config.file"
    private val defaultFile = System.getProperty(property)
    /**
     * An epoch-seconds date that lies in the past.
     */
    private val past = "1500000000"

    /** Points the remote config stand-in at a file of our own with [date], fetched and activated as the app does. */
    private fun remoteConfig(date: String?) {
        // A null date restores the default file; any other date gets a fresh temporary file
        // holding only force_logout_date.
        if (date == null) System.setProperty(property, defaultFile)
        else System.setProperty(property, File.createTempFile("remote-config", ".properties").apply {
            // The temporary file is removed when the JVM exits.
            writeText("force_logout_date=$date\n"); deleteOnExit() }.path)
        var done = false
        // RemoteConfigFetcher runs as a Completable's source and done flips on completion; the
        // first wait's result is not checked, but the next line's is.
        Completable.create(RemoteConfigFetcher(RuntimeEnvironment.getApplication(), FirebaseRemoteConfig.getInstance())).subscribe { done = true }
        AppRun.idle(5_000) { done }
        assertTrue(AppRun.idle(5_000) { FirebaseRemoteConfig.getInstance().getString("force_logout_date") == (date ?: "") })
    }

    private fun stored() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .getString("PREF_FORCE_LOGOUT_DATE", null)

    @Before
    fun setUp() = resetSession()

    @After
    fun restore() {
        remoteConfig(null)
        resetSession()
    }

    @Test
    fun expiredDateLoadsTheLogoutPageOnce() {
        val activity = AppRun.launch().get()
        remoteConfig(past)
        val home = activity.currentFragment
        // A background tab finishing its page: the logout page loads in the shown tab.
        val web = AppRun.webView(tab(activity, 1))
        val client = shadowOf(web).webViewClient
        // No UV cookie yet: nothing is logged out and the shown tab stays on home.
        client.onPageFinished(web, SITE + "storefront")
        assertEquals(SITE + "home", AppRun.loadedUrl(home))
        CookieManager.getInstance().setCookie("https://m.planner.example", "UV=abc")
        client.onPageFinished(web, SITE + "storefront")
        // With a UV cookie and the past date, the shown tab is sent to the logout page.
        assertEquals(SITE + "logout", AppRun.loadedUrl(home))
        activity.loadUrl(SITE + "home")
        // After returning home, a further page finish does not log out again, because the date is
        // now stored.
        client.onPageFinished(web, SITE + "storefront")
        assertEquals(SITE + "home", AppRun.loadedUrl(home))
        assertEquals(past, stored())
    }

    @Test
    fun dateRules() {
        val manager = ForceLogoutManager(RuntimeEnvironment.getApplication(), ConfigHolder)
        val asked = mutableListOf<String>()
        // One hour ahead of now, in epoch seconds.
        val future = (System.currentTimeMillis() / 1000 + 3600).toString()
        // Neither the non-numeric date nor the future one asks for a logout, and markForcedLogout
        // stores nothing for them, as the null stored value shows.
        for (date in listOf("2017-07-14", future)) {
            remoteConfig(date)
            manager.checkForceLogout(true) { asked += it }
            manager.markForcedLogout()
        }
        assertEquals(null, stored())

        remoteConfig("1600000000")
        // Marking a valid past date stores it first, so the check that follows asks for nothing.
        manager.markForcedLogout()
        manager.checkForceLogout(true) { asked += it }
        assertEquals(listOf<String>(), asked)
        assertEquals("1600000000", stored())
    }
}

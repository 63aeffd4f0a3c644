/*
 * Tests when the in-app review prompt appears and what its buttons do. The tests work through the
 * shared preferences it reads and writes (first-open time, session count, times shown, last show
 * time and a done marker) and through a visitor cookie. A prompt is tried when tab 0's page starts
 * or when tryShowReviews is called, and it appears about a second later. It is an overlay tagged
 * TAG_BACKGROUND_VIEW in the container, with step 1 as its first child and step 2 added second.
 * Bad leads to a feedback form that is sent to the API, Good records an in-app review request and
 * launch, and remind later only closes the overlay.
 */
package app.review

import android.os.Build
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.RelativeLayout
import org.robolectric.RuntimeEnvironment
import app.review.feedback.ReviewStep2View
import app.review.inapp.ReviewStep1View
import app.session.SessionHelper
import app.util.TimerState
import j.c.a.e.a.e.ReviewRecord
import net.wellavik.empresas.commons.legacycode.api.models.User
import net.wellavik.empresas.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ApiServer
import testsupport.AppRun
import uk.co.weddingspot.empresas.R
import java.time.Duration

/** The review prompt's session counting, timing rules, overlay and its three buttons. */
@RunWith(RobolectricTestRunner::class)
class ReviewPromptTest {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun fresh() {
        // Process-wide state other tests in this JVM may have left behind.
        TimerState.timer?.cancel()
        TimerState.paused = false
        SessionHelper.currentUser = User()
        ApiServer.clear()
    }

    /** What a long-time user's app has stored: first opened [days] ago, [sessions] sessions, a device token. */
    private fun storeUser(days: Long, sessions: Int) {
        // commit rather than apply writes synchronously, so the values are in place before the
        // activity reads them.
        prefs.edit().putLong("FIRST_OPEN_APP_TIMESTAMP", System.currentTimeMillis() - days * day)
                .putInt("NUM_SESSIONS_DONE", sessions).putString("sharedPreferencesToken", "token-1").commit()
    }

    private fun visitorCookie(on: Boolean) = CookieManager.getInstance().run {
        removeAllCookie()
        // The UV cookie on the mobile host is needed for the prompt; with it removed, nothing
        // shows.
        if (on) setCookie("https://m.planner.example", "UV=visitor-7")
    }

    /**
     * Advances the main looper's clock by ms (one second by default), so delayed posts and
     * animations run.
     */
    private fun frames(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun overlay(a: MainActivity): RelativeLayout? = a.container.findViewWithTag("TAG_BACKGROUND_VIEW")

    /** Waits past the prompt's one-second delay; true when the overlay was shown. */
    private fun shows(a: MainActivity): Boolean = AppRun.idle(1600) { overlay(a) != null }

    /** Tab 0's page starts, as the WebView tells its client. */
    private fun homePageStarts(a: MainActivity) {
        val web = AppRun.webView(a.currentFragment)
        shadowOf(web).webViewClient.onPageStarted(web, "https://www.planner.example/vendors/home", null)
    }

    private fun showFromStart(): MainActivity {
        storeUser(days = 30, sessions = 25)
        visitorCookie(true)
        val a = AppRun.launch().get()
        homePageStarts(a)
        assertTrue(shows(a))
        return a
    }

    private fun step1(a: MainActivity) = overlay(a)!!.getChildAt(0) as ReviewStep1View

    @Test
    fun longTimeUserGetsPromptAndSendsFeedback() {
        val a = showFromStart()
        // Showing the prompt counts as one opening in NUM_REVIEWS_VIEW_OPENED.
        assertEquals(1, prefs.getInt("NUM_REVIEWS_VIEW_OPENED", 0))
        step1(a).findViewById<View>(R.id.btnSendBad).performClick()
        frames()
        val step2 = overlay(a)!!.getChildAt(1) as ReviewStep2View
        step2.findViewById<EditText>(R.id.etReviewsStep2).setText("  Needs a dark mode ")
        val send = step2.findViewById<View>(R.id.bSendRating)
        send.performClick()
        // Two clicks on send still produce a single review record, which the single() below
        // checks.
        send.performClick()
        // Each poll also advances 300 ms of looper time, so the overlay can finish closing.
        assertTrue(AppRun.idle(5000) { frames(300); ApiServer.records("review").isNotEmpty() && overlay(a) == null })
        val sent = ApiServer.records("review").single()
        assertEquals("1", sent["type"])
        // The sent text has its surrounding spaces trimmed.
        assertEquals("Needs a dark mode", sent["text"])
        assertEquals("0", sent["empId"])
        assertEquals("2.3.1", sent["appVersion"])
        assertEquals(Build.VERSION.RELEASE, sent["osVersion"])
        assertTrue(sent["deviceName"]!!.contains(Build.MODEL, ignoreCase = true))
        assertEquals("token-1", sent["gcmRegId"])
        // HAS_DONE_REVIEW set to X marks the review as done.
        assertEquals("X", prefs.getString("HAS_DONE_REVIEW", null))
    }

    @Test
    fun goodLaunchesReviewFlowLaterAndEmptyFeedbackOnlyDismiss() {
        val a = showFromStart()
        // ReviewRecord counters accumulate across tests, so their values are read first and
        // compared by difference.
        val requested = ReviewRecord.requested.get()
        val launched = ReviewRecord.launched.get()
        step1(a).findViewById<View>(R.id.btnSendGood).performClick()
        frames()
        assertEquals(requested + 1, ReviewRecord.requested.get())
        assertEquals(launched + 1, ReviewRecord.launched.get())
        assertNull(overlay(a))
        assertEquals("X", prefs.getString("HAS_DONE_REVIEW", null))

        // Removing the done marker and zeroing the open count let the prompt show again on the
        // next home page start.
        prefs.edit().remove("HAS_DONE_REVIEW").putInt("NUM_REVIEWS_VIEW_OPENED", 0).commit()
        homePageStarts(a)
        assertTrue(shows(a))
        step1(a).findViewById<View>(R.id.btnRemindLater).performClick()
        frames()
        assertNull(overlay(a))
        // Remind later closes the overlay without marking the review done.
        assertFalse(prefs.contains("HAS_DONE_REVIEW"))

        prefs.edit().putInt("NUM_REVIEWS_VIEW_OPENED", 0).commit()
        homePageStarts(a)
        assertTrue(shows(a))
        step1(a).findViewById<View>(R.id.btnSendBad).performClick()
        frames()
        (overlay(a)!!.getChildAt(1) as ReviewStep2View).findViewById<View>(R.id.bSendRating).performClick()
        frames()
        assertNull(overlay(a))
        AppRun.idle(500)
        // Sending empty feedback posts no review and launches no second review flow.
        assertTrue(ApiServer.records("review").isEmpty())
        assertEquals(launched + 1, ReviewRecord.launched.get())
    }

    @Test
    fun noVisitorCookieShowsNothing() {
        storeUser(days = 30, sessions = 25)
        visitorCookie(false)
        val a = AppRun.launch().get()
        homePageStarts(a)
        assertFalse(shows(a))
    }

    @Test
    fun dayAndRepeatRules() {
        val a = AppRun.launch().get()
        val now = System.currentTimeMillis()
        // check puts the prefs in one case, removes any overlay left by the last case, and reports
        // whether the prompt shows.
        fun check(opened: Int, firstOpen: Long, sessions: Int, lastShow: Long?): Boolean {
            overlay(a)?.let { a.container.removeView(it) }
            prefs.edit().clear().putInt("NUM_REVIEWS_VIEW_OPENED", opened).putLong("FIRST_OPEN_APP_TIMESTAMP", firstOpen)
                    .putInt("NUM_SESSIONS_DONE", sessions).apply { lastShow?.let { putLong("LAST_REVIEWS_VIEW_SHOW_TIMESTAMP", it) } }.commit()
            a.sessionTracker.tryShowReviews()
            return shows(a)
        }
        val twoDays = 2 * day
        // First open 2 days and one minute ago with 10 sessions shows; one minute short of 2 days
        // does not, nor do 9 sessions at 10 days.
        assertTrue(check(0, now - twoDays - 60_000, 10, null))
        assertFalse(check(0, now - twoDays + 60_000, 10, null))
        assertFalse(check(0, now - 10 * day, 9, null))
        // At one opening, a last show under 2 days ago blocks the prompt; at two openings with no
        // last show time nothing shows.
        assertFalse(check(1, now - 10 * day, 50, now - twoDays + 60_000))
        assertFalse(check(2, now - 10 * day, 50, null))
        // At two openings with 0 sessions and a last show over 2 days ago the prompt shows, and
        // the count goes to 3.
        assertTrue(check(2, now - 10 * day, 0, now - twoDays - 60_000))
        assertEquals(3, prefs.getInt("NUM_REVIEWS_VIEW_OPENED", 0))
        // At three openings nothing shows and HAS_DONE_REVIEW becomes X; once that marker is set,
        // even an open count of 0 shows nothing.
        assertFalse(check(3, now - 10 * day, 50, now - 10 * day))
        assertEquals("X", prefs.getString("HAS_DONE_REVIEW", null))
        prefs.edit().putInt("NUM_REVIEWS_VIEW_OPENED", 0).commit()
        a.sessionTracker.tryShowReviews()
        assertFalse(shows(a))
    }

    @Test
    fun sessionCountsOnlyAfterBackgroundTimerFired() {
        val before = System.currentTimeMillis()
        val controller = AppRun.launch()
        val firstOpen = prefs.getLong("FIRST_OPEN_APP_TIMESTAMP", 0)
        // The first-open time is stamped at launch, not before it.
        assertTrue(firstOpen >= before)
        // A quick pause and resume counts no session.
        controller.pause().resume()
        assertEquals(0, prefs.getInt("NUM_SESSIONS_DONE", 0))
        controller.pause()
        // Only a pause long enough for the background timer to set TimerState.paused (within 12 s)
        // makes the next resume count a session and clear the flag.
        assertTrue(AppRun.idle(12_000) { TimerState.paused })
        controller.resume()
        assertEquals(1, prefs.getInt("NUM_SESSIONS_DONE", 0))
        assertFalse(TimerState.paused)
        // Counting a session leaves the first-open time unchanged.
        assertEquals(firstOpen, prefs.getLong("FIRST_OPEN_APP_TIMESTAMP", 0))
    }
}

/*
 * Checks the push path end to end against local servers. A new device token is registered with the
 * API and stored in shared preferences. Received messages become system notifications, with or
 * without a large icon. Tapping one while the Enquiries tab shows the lead page evaluates the
 * page's callback script. deliver builds the Firebase messaging service with an intent and starts
 * it. enquiriesShowing selects tab 2 and loads a page, and script reads the last JavaScript that
 * tab's WebView evaluated.
 */
package app.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import com.google.firebase.iid.FirebaseInstanceId
import app.main.support.JsNotificationRunnable
import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.screens.main.MainActivity
import net.wellavik.empresas.utils.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.ApiServer
import testsupport.AppRun

/** Device token registration and push notifications, up to the pushes page's callback script. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * The page on which the callback script is allowed to run; enquiriesShowing loads it into the
     * Enquiries tab.
     */
    private val pushesPage = "https://www.planner.example/vendors/leads/detail?id_solicitud=7"

    private fun deliver(action: String, extras: Map<String, String>) {
        val intent = Intent(action)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        // create then startCommand, with flags 0 and start id 1, run the service's lifecycle for
        // this single intent.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @Before
    fun servers() = AppRun.startServers()

    /**
     * Gives the token that the first test expects to see registered and stored.
     */
    private fun productionToken() = FirebaseInstanceId.getInstance(j.c.b.c.k["[PRODUCTION]"]!!).token

    private fun notifications(): List<Notification> =
            shadowOf(MainApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * The url extra is the text and user_id the path that the callback script receives; the
     * apostrophe in url checks the escaping asserted later.
     */
    private fun message(image: String) = mapOf("gcm.notification.title" to "New lead", "gcm.notification.body" to "Ana wrote",
            "gcm.notification.image" to image, "url" to "Ana's enquiry", "user_id" to "vendors/leads/detail?id_solicitud=7",
            "type" to "lead")

    private fun enquiriesShowing(page: String): ActivityController<MainActivity> {
        val controller = AppRun.launch()
        // selectTab is called directly rather than through a tap; the given page is then loaded
        // into tab 2's WebView.
        controller.get().selectTab(2)
        AppRun.idle()
        AppRun.webView(controller.get().currentFragment).loadUrl(page)
        return controller
    }

    private fun script(controller: ActivityController<MainActivity>) =
            shadowOf(AppRun.webView(controller.get().currentFragment)).lastEvaluatedJavascript

    @Test
    fun tokenIsRegisteredAndMessagesPostNotificationsThatReachThePushesPage() {
        AppRun.startServers()
        ApiServer.clear()
        val token = productionToken()
        // The NEW_TOKEN intent leads to a register record at the API carrying the token, and to
        // the token being saved under sharedPreferencesToken.
        deliver("com.google.firebase.messaging.NEW_TOKEN", mapOf("token" to token))
        assertTrue(AppRun.idle(10_000) { ApiServer.records("register").isNotEmpty() })
        assertEquals(token, ApiServer.records("register").single()["token"])
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(MainApplication.instance).getString("sharedPreferencesToken", null))

        // A reachable image gives the notification a large icon; the missing image in the second
        // message leaves the icon null, but a notification is still posted.
        deliver("com.google.android.c2dm.intent.RECEIVE", message("https://www.planner.example/vendors/logo.png"))
        assertTrue(AppRun.idle(10_000) { notifications().size == 1 })
        val withImage = notifications()[0]
        assertEquals("New lead", withImage.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(withImage.getLargeIcon())
        deliver("com.google.android.c2dm.intent.RECEIVE", message("https://www.planner.example/vendors/missing.png"))
        assertTrue(AppRun.idle(10_000) { notifications().size == 2 })
        assertNull(notifications().single { it != withImage }.getLargeIcon())

        // Tapped while the Enquiries tab shows the pushes page: the page's callback runs.
        val main = enquiriesShowing(pushesPage)
        // The notification's content intent reaches the running activity as a new intent; the
        // apostrophe in the text arrives escaped as \'.
        main.newIntent(shadowOf(withImage.contentIntent).savedIntent)
        AppRun.idle()
        assertEquals("app_empresas_notification_users_callback('Ana\\'s enquiry', 'vendors/leads/detail?id_solicitud=7','lead');",
                script(main))
    }

    @Test
    fun anotherProjectsTokenIsNotRegistered() {
        // A token from another project is not saved under sharedPreferencesToken.
        deliver("com.google.firebase.messaging.NEW_TOKEN", mapOf("token" to "token-of-another-project"))
        AppRun.idle()
        assertNull(PreferenceManager.getDefaultSharedPreferences(MainApplication.instance).getString("sharedPreferencesToken", null))
    }

    @Test
    fun callbackScriptEscapesItsArgumentsAndRunsOnlyOnThePushesPage() {
        val main = enquiriesShowing(pushesPage)
        // Each quote, backslash and newline gets a backslash: it's becomes it\'s, "new" becomes
        // \"new\", and a backslash then newline becomes \\\n; a null type becomes 'null'.
        JsNotificationRunnable(main.get(), "it's \"new\"\\\nnow", "vendors/leads/detail?id_solicitud=7&a='b'", null).run()
        assertEquals("app_empresas_notification_users_callback('it\\'s \\\"new\\\"\\\\\\nnow', " +
                "'vendors/leads/detail?id_solicitud=7&a=\\'b\\'','null');", script(main))

        // On the leads list page the script is not run, so the last script still holds the first
        // call's text.
        AppRun.webView(main.get().currentFragment).loadUrl("https://www.planner.example/vendors/leads")
        JsNotificationRunnable(main.get(), "other", "vendors/leads/detail?id_solicitud=7", null).run()
        assertTrue(script(main)!!.contains("it\\'s"))
    }
}

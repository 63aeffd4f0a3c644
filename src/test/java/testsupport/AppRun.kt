package testsupport

import android.os.Looper
import android.webkit.WebView
import app.web.client.WebViewFragment
import net.wellavik.empresas.screens.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.ApiServer
import stubs.PusherServer
import stubs.Settings

/** Starts the stand-in servers once per test JVM and launches the app's launcher activity as a user would. */
object AppRun {

    val pusher: PusherServer by lazy {
        PusherServer(Settings["pusher.port"].toInt(), Settings["pusher.key"], Settings["pusher.secret"]).also { it.start() }
    }

    fun startServers() {
        // Robolectric's device has no ANDROID_ID; a real one always has.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d")
        ApiServer.start()
        pusher
    }

    fun launch(): ActivityController<MainActivity> {
        startServers()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller
    }

    /** Runs the main looper until [done] holds (network answers arrive from other threads), at most [millis]. */
    fun idle(millis: Long = 0, done: () -> Boolean = { true }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return done()
            Thread.sleep(20)
        }
    }

    fun webView(fragment: Any?): WebView = (fragment as WebViewFragment).binding!!.webViewObservable

    fun loadedUrl(fragment: Any?): String? = shadowOf(webView(fragment)).lastLoadedUrl
}

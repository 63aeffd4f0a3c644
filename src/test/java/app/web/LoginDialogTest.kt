/*
 * Shows LoginDialogFragment over the launched activity and checks that it cannot be cancelled and
 * hosts one WebViewFragment on the home page. Its LiveData is private and lazily created, so the
 * test reads the delegate field by reflection and observes it. Navigation to login reports
 * nothing; navigation to home once a UV cookie is set reports true.
 */
package app.web

import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import app.store.model.Holder
import app.ui.login.LoginDialogFragment
import app.web.client.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppRun

/** The login dialog shows the home page and reports the login through its LiveData. */
@RunWith(RobolectricTestRunner::class)
class LoginDialogTest {

    @Before
    @After
    fun setUp() = resetSession()

    @Test
    fun dialogShowsHomePageAndReportsLogin() {
        val activity = AppRun.launch().get()
        val dialog = LoginDialogFragment()
        dialog.show(activity.supportFragmentManager, "login")
        AppRun.idle()
        assertFalse(dialog.isCancelable)
        // The dialog's window cannot be cancelled either, not only the fragment.
        assertFalse(shadowOf(dialog.dialog).isCancelable)
        val page = dialog.childFragmentManager.fragments.single() as WebViewFragment
        assertEquals(SITE + "home", AppRun.loadedUrl(page))

        @Suppress("UNCHECKED_CAST")
        val liveData = (LoginDialogFragment::class.java.getDeclaredField("liveData\$delegate")
                .apply { isAccessible = true }.get(dialog) as Lazy<MutableLiveData<Holder<Boolean>>>).value
        val reported = mutableListOf<Boolean>()
        liveData.observeForever { reported += it.value }

        val web = AppRun.webView(page)
        val client = shadowOf(web).webViewClient
        client.shouldOverrideUrlLoading(web, SITE + "login")
        client.onPageFinished(web, SITE + "login")
        // Visiting login without a UV cookie reports nothing.
        assertEquals(listOf<Boolean>(), reported)
        CookieManager.getInstance().setCookie("https://m.planner.example", "UV=abc")
        // With the cookie set, home is not intercepted and true is reported once.
        assertFalse(client.shouldOverrideUrlLoading(web, SITE + "home"))
        assertEquals(listOf(true), reported)
    }
}

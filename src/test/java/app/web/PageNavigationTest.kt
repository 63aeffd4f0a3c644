/*
 * Holds the helpers the web tests in this package share, and checks the web view and chrome
 * clients of the main screen's tabs. The tests cover in-site navigation, fonts served from the
 * app's assets, progress and title in the action bar, the offline page and its retry across tabs,
 * which links go to other apps, the login-state script chosen from the UV cookie and the session
 * user, and cookie copying across domains by CookiesManagerImpl. resetSession runs before and
 * after each test so no user or cookie leaks between them.
 */
package app.web

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import app.session.SessionHelper
import app.util.CookiesManagerImpl
import app.web.client.WebViewFragment
import net.wellavik.empresas.commons.legacycode.api.models.User
import net.wellavik.empresas.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppRun
import java.time.Duration

/**
 * Base of the site's pages; tests add a page name such as home or logout to it.
 */
const val SITE = "https://www.planner.example/vendors/"

/** Clears what an earlier test in this JVM may have left: the session user and the cookies. */
fun resetSession() {
    SessionHelper.currentUser = User()
    CookieManager.getInstance().removeAllCookies(null)
}

/**
 * The activity's tab fragment at index; these tests use index 1 as the storefront tab beside the
 * shown home tab.
 */
fun tab(activity: MainActivity, index: Int) = activity.getItems()[index]

/** Activities started since the last call, oldest first: class name, or action and data. */
fun opened(activity: MainActivity) = generateSequence { shadowOf(activity).nextStartedActivity }
        .map { it.component?.shortClassName?.substringAfterLast('.') ?: "${it.action} ${it.data}" }.toList().asReversed()

const val VIEW = "android.intent.action.VIEW"

/** Page navigation, offline page and retry, fonts, the login-state script, progress and title. */
@RunWith(RobolectricTestRunner::class)
class PageNavigationTest {

    @Before
    @After
    fun setUp() = resetSession()

    @Test
    fun pagesNavigateServeFontsAndShowTheOfflinePage() {
        val activity = AppRun.launch().get()
        val home = activity.currentFragment as WebViewFragment
        val web = AppRun.webView(home)
        val client = shadowOf(web).webViewClient

        // An in-site page stays in the web view and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(web, SITE + "profile"))
        assertNull(shadowOf(activity).nextStartedActivity)

        // Only the URL matters to the client here; the other request fields carry fixed values.
        val font = client.shouldInterceptRequest(web, object : WebResourceRequest {
            // The version query after the font name does not stop the match; the response body is
            // the bundled asset.
            override fun getUrl() = Uri.parse("https://www.planner.example/mobile/assets/fonts/proximanovabold.ttf?v=2")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        })!!
        assertEquals("font/opentype", font.mimeType)
        assertTrue(font.data.readBytes().contentEquals(activity.assets.open("fonts/proximanovabold.ttf").readBytes()))

        shadowOf(web).webChromeClient.apply { onProgressChanged(web, 60); onReceivedTitle(web, "my PROFILE page") }
        // Advances the main looper one second so the posted progress and title updates reach the
        // bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(60, home.actionBarView.progressBar.progress)
        // The title is shown in title case: "my PROFILE page" becomes "My Profile Page".
        assertEquals("My Profile Page", home.actionBarView.titleText.text.toString())

        // Offline: both tabs show the error page; the retry in the shown tab reloads the other one.
        val storefront = tab(activity, 1)
        val web1 = AppRun.webView(storefront)
        shadowOf(web1).webViewClient.onReceivedError(web1, -2, "offline", SITE + "storefront")
        client.onReceivedError(web, -6, "offline", SITE + "home")
        // The error page is loaded into the web view as data, with a retry link to the failed home
        // URL.
        val page = shadowOf(web).lastLoadData.data
        for (text in listOf("<h1>No connection", "Retry</a>", "bgcolor=\"e8336b\"", "href=\"${SITE}home\"")) assertTrue(text, page.contains(text))
        // Starting the page again counts as the retry: the other tab reloads its own failed URL
        // and neither tab still shows the error page.
        client.onPageStarted(web, SITE + "home", null)
        assertEquals(SITE + "storefront", AppRun.loadedUrl(storefront))
        assertFalse(home.errorShown || storefront.errorShown)
    }

    @Test
    fun hostRules() {
        val activity = AppRun.launch().get()
        val web = AppRun.webView(activity.currentFragment)
        val client = shadowOf(web).webViewClient
        // Returns false yet still hands this link to another app; the list below shows every start
        // in order.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://app.appsflyer.com/id1?pid=mail"))
        client.shouldOverrideUrlLoading(web, "https://reviews.elsewhere.example/write-review")
        assertTrue(client.shouldOverrideUrlLoading(web, "external-app://maps.example/place"))
        assertTrue(client.shouldOverrideUrlLoading(web, "whatsapp://send?text=hi"))
        // Five starts: the first link as VIEW, the review link both in ExternalActivity and as
        // VIEW, the custom scheme rewritten to http, and the whatsapp link unchanged.
        assertEquals(listOf("$VIEW https://app.appsflyer.com/id1?pid=mail", "ExternalActivity", "$VIEW https://reviews.elsewhere.example/write-review",
                "$VIEW http://maps.example/place", "$VIEW whatsapp://send?text=hi"), opened(activity))

        // With no active network an outside link opens nothing, and the offline page shows the
        // link instead.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertFalse(client.shouldOverrideUrlLoading(web, "https://shop.elsewhere.example/item"))
        assertEquals(listOf<String>(), opened(activity))
        assertTrue(shadowOf(web).lastLoadData.data.contains("https://shop.elsewhere.example/item"))
    }

    @Test
    fun loginStateScriptFollowsTheUvCookie() {
        val home = AppRun.launch().get().currentFragment as WebViewFragment
        val user = SessionHelper.currentUser
        fun script(): String {
            WebViewFragment.notifyLoginState(home, SITE + "home")
            // Takes the argument inside isLogged(...); for the verify call, substringBefore cuts
            // at its first closing parenthesis, so only the call's opening is compared.
            return AppRun.loadedUrl(home)!!.substringAfter("isLogged(").substringBefore(")")
        }
        val verify = "app_empresas_verificaEmpSession("
        // With no UV cookie the script passes 'false'; with one, a logged user with no uv or the
        // same uv gets 'true', while a user not logged or holding another uv gets the verify call.
        assertEquals("'false'", script())
        CookieManager.getInstance().setCookie("https://www.planner.example", "UV=abc")
        assertEquals(verify, script())
        user.isLogged = true
        assertEquals("'true'", script())
        user.uv = "abc"
        assertEquals("'true'", script())
        user.uv = "other"
        assertEquals(verify, script())
    }

    @Test
    fun cookieSyncCopiesSessionCookiesAcrossDomains() {
        val cookies = CookieManager.getInstance()
        val sync = CookiesManagerImpl()
        // The cookies site-three sees, as a set so their order does not matter; null when it has
        // none.
        fun synced() = cookies.getCookie(".site-three.example")?.split("; ")?.toSet()
        cookies.setCookie("https://go.site-two.example", "UV=u1; domain=.site-two.example")
        cookies.setCookie("https://go.site-two.example", "EMP_ID=5; domain=.site-two.example")
        // Neither an unrelated host nor an unparsable string copies anything.
        sync.syncCookies("https://www.elsewhere.example/")
        sync.syncCookies("not a url")
        assertNull(synced())
        // From a site-two URL, UV and EMP_ID are copied to site-three.
        sync.syncCookies("https://go.site-two.example/vendors")
        assertEquals(setOf("UV=u1", "EMP_ID=5"), synced())

        cookies.removeAllCookies(null)
        cookies.setCookie("https://go.site-two.example", "OTHER=1; domain=.site-two.example")
        cookies.setCookie(".site-three.example", "UV=u1; domain=.site-three.example")
        sync.syncCookies("https://go.site-two.example/vendors")
        // When the source has no UV, the listed session cookies on site-three are written empty,
        // which also replaces the UV there, and OTHER is not copied.
        assertEquals(setOf("UV=", "EMP_ID=", "EMPL_ID=", "USER_TIPO=", "EMP_MODE="), synced())
    }
}

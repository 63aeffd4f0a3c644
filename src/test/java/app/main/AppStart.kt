package app.main

import android.widget.TextView
import app.menu.MenuAdapter
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppRun

/**
 * The start (README): launches the app with the stand-in servers running and prints what the main screen
 * shows: the tabs, the URL each web tab loaded and the side menu with its badges. J1.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun mainScreenShowsTabsPagesAndMenu() {
        val activity = AppRun.launch().get()
        val tabs = activity.binding!!.tabHost.tab
        assertTrue(AppRun.idle(10_000) { activity.listView.adapter?.count ?: 0 > 1 })

        println("== Main screen")
        for (i in 0 until tabs.childCount) {
            activity.selectTab(i)
            AppRun.idle()
            val label = tabs.getChildTabViewAt(i)!!.findViewById<TextView?>(android.R.id.text1)?.text
                ?: (tabs.getChildTabViewAt(i) as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()?.text }
            val page = (activity.currentFragment as? app.web.client.WebViewFragment)?.let { AppRun.loadedUrl(it) }
            println("tab $i: ${label ?: "-"} ${page ?: activity.currentFragment?.javaClass?.simpleName ?: "(menu)"}")
        }
        val menu = activity.listView.adapter
        println("== Side menu")
        for (i in 0 until menu.count) {
            val item = menu.getItem(i) as? ItemMenu ?: continue
            println("menu: ${item.anchor} -> ${item.link} badge ${item.badge}")
        }
        activity.selectTab(0)
        AppRun.idle()
        assertEquals("https://www.planner.example/vendors/home", AppRun.loadedUrl(activity.currentFragment))
    }
}

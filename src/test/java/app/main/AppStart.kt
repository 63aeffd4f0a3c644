package app.main

import app.ui.menu.TabMenuItemView
import app.web.client.WebViewFragment
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppRun

/**
 * The start (README): launches the app with the stand-in servers running and prints what the main screen
 * shows: the tabs, the URL each web tab loaded and the side menu with its badges.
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
            val tab = tabs.getChildTabViewAt(i) as? TabMenuItemView
            if (tab == null) { println("tab $i: menu (opens the side panel)"); continue }
            activity.selectTab(i)
            AppRun.idle()
            val fragment = activity.currentFragment
            val page = if (fragment is WebViewFragment) AppRun.loadedUrl(fragment) else fragment?.javaClass?.simpleName
            println("tab $i: ${tab.textView.text} -> $page")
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

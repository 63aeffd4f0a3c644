/*
 * Drives the web page's gallery bridge calls and checks the slider screen they open. The test
 * sends a gallery list through appGallery with GALLERY_EXTENDED, then picks an item with
 * GALLERY_ITEM, both Base64-encoded as the page sends them. The intent the main activity starts is
 * then built into a real SliderActivity so its pager and action bar can be checked. The JSON lists
 * items out of position order, and the assertions show the slider orders them by position and
 * counts the chosen index in that order.
 */
package app.screens

import android.util.Base64
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.menu.ActionBarView
import app.util.WebAppInterface
import net.wellavik.empresas.views.activities.SliderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppRun
import uk.co.weddingspot.empresas.R

/** The page's gallery (GALLERY_EXTENDED, then GALLERY_ITEM) opens the slider at that item. */
@RunWith(RobolectricTestRunner::class)
class SliderScreenTest {

    /**
     * NO_WRAP keeps the Base64 text on one line with no trailing newline, so the bridge gets it as
     * one clean string argument.
     */
    private fun encode(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    @Test
    fun galleryItemFromPageOpensSliderAtThatItem() {
        val main = AppRun.launch().get()
        // Takes the object the web view exposes to page scripts as androidAppVendorsProxy, so the
        // test can call it exactly as the page would.
        val bridge = shadowOf(AppRun.webView(main.currentFragment)).getJavascriptInterface("androidAppVendorsProxy") as WebAppInterface
        val gallery = """{"use_analytics":false,"reduced":"r","path":"p","gallery":[
            {"type":"image","url":"https://www.planner.example/g/c.jpg","position":3,"title":"Cake","description":"<b>Chocolate</b>"},
            {"type":"image","url":"https://www.planner.example/g/a.jpg","position":1,"title":"Arch"},
            {"type":"image","url":"https://www.planner.example/g/b.jpg","position":2,"title":"Band &amp; stage","description":"Live"}]}"""
        bridge.appGallery("GALLERY_EXTENDED", encode(gallery))
        // Lets the work the bridge posted run before the next call, so the gallery is stored
        // before an item is chosen.
        AppRun.idle()
        // "1" is a zero-based index into the gallery sorted by position: Arch (1), Band (2), Cake
        // (3), so it selects the band item, shown later as 2/3.
        bridge.appGallery("GALLERY_ITEM", encode("1"))
        AppRun.idle()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SliderActivity::class.java.name, started.component!!.className)

        // Built from the captured intent so the slider receives the same extras the main activity
        // put on it.
        val slider = Robolectric.buildActivity(SliderActivity::class.java, started).setup().get()
        AppRun.idle()
        val pager = slider.findViewById<ViewPager>(R.id.viewPager)
        val bar = slider.supportActionBar!!.customView as ActionBarView
        assertEquals(1, pager.currentItem)
        // The HTML entity in the sent title is decoded, so "&amp;" shows as a plain ampersand.
        assertEquals("Band & stage", bar.titleText.text.toString())
        assertEquals("Live", bar.descriptionText.text.toString())
        assertEquals("2/3", bar.subtitleText.text.toString())
        // The pager's page fragment for the chosen item shows the same title as the bar.
        assertTrue(slider.supportFragmentManager.fragments.any {
            it.view?.findViewById<TextView>(R.id.titleText)?.text.toString() == "Band & stage" })

        // Passing false moves the pager at once, with no scroll animation to wait for.
        pager.setCurrentItem(2, false)
        AppRun.idle()
        assertEquals("Cake", bar.titleText.text.toString())
        // The <b> markup in Cake's description is dropped and only its text shows.
        assertEquals("Chocolate", bar.descriptionText.text.toString())
        assertEquals("3/3", bar.subtitleText.text.toString())

        // A scroll brings the hidden bar back after a moment.
        slider.supportActionBar!!.hide()
        pager.setCurrentItem(1, false)
        // Polls for up to 5000 ms until the bar is showing again, since it comes back with a delay
        // and not on the page change itself.
        assertTrue(AppRun.idle(5_000) { slider.supportActionBar!!.isShowing })

        // The bar's back image finishes the slider.
        bar.backImage.performClick()
        assertTrue(slider.isFinishing)
    }
}

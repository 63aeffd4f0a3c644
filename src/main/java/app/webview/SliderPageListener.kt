/*
 * Keeps the slider activity's custom action bar in step with the gallery pager. Only
 * onPageScrolled does any work. When the custom view is an ActionBarView and either the page index
 * changed or the activity flagged a pending update, it refreshes the title, description and
 * counter from the gallery items in the activity's intent. It then schedules the bar to be shown.
 */
package app.webview

import android.os.Parcelable
import androidx.viewpager.widget.ViewPager
import app.ui.menu.ActionBarView
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem
import net.wellavik.empresas.views.activities.SliderActivity

/**
 * Manages swipe/change of image event
 */
class SliderPageListener(private val activity: SliderActivity, dependant: Boolean) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        (activity.supportActionBar)?.let {
            if (it.customView is ActionBarView) {
                // Comparing before storing means the refresh runs once per page change, even
                // though scroll callbacks arrive many times during a swipe.
                val positionChanged = activity.currentPosition != position
                activity.currentPosition = position
                // pendingUpdate lets the activity force one refresh without a page change. It is
                // cleared here so that it applies only once.
                if (positionChanged || activity.pendingUpdate) {
                    activity.pendingUpdate = false
                    activity.supportActionBar?.customView?.let {
                        (it as? ActionBarView)?.let { actionBarView ->
                            val item = activity.intent.getParcelableArrayListExtra<Parcelable>("SliderActivity\$GalleryItems")?.get(activity.currentPosition)
                            val galleryItem = item as? GalleryItem
                            actionBarView.titleText.text = galleryItem?.title
                            actionBarView.descriptionText.text = galleryItem?.description
                            val total = activity.viewBinding?.viewPager?.adapter?.count ?: 0
                            // The counter is one-based, so position 2 of 5 pages reads "3/5". A
                            // missing binding or adapter gives a total of 0.
                            actionBarView.subtitleText.text = "${activity.currentPosition + 1}/$total"
                        }
                    }
                }
                // Every scroll callback that reaches this point, changed or not, schedules a task
                // on the activity's timer to show the bar 500 ms later.
                activity.hideTimer.value.schedule(ActionBarToggleTask(activity, true), 500)
            }
        }
    }
}

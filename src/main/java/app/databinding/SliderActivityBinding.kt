/*
 * Binds the slider screen: inflate creates the layout, and bind casts its root to FrameLayout and
 * finds the ViewPager by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/slider_activity.xml: the pager of the gallery items.
 */
class SliderActivityBinding(
        @JvmField val root: FrameLayout,
        @JvmField val viewPager: ViewPager
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SliderActivityBinding {
            // The inflater does not attach; the view is added to parent only when attachToParent
            // is true, which then requires parent to be non-null.
            val view = inflater.inflate(R.layout.slider_activity, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SliderActivityBinding =
                SliderActivityBinding(
                    view as FrameLayout,
                    view.findViewById(R.id.viewPager)
                )
    }
}

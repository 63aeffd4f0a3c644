/*
 * Binds the main screen layout: inflate creates it, and bind casts the root to FrameLayout and
 * finds the sliding panel, fragment container, menu list and tab host that MainActivity wires up
 * in onCreate.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.empresas.helpers.MaterialTabHost
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/main_activity.xml: the sliding panel over the fragment container with the side
 * menu list, and the tab bar.
 */
class MainActivityBinding(
        val root: FrameLayout,
        @JvmField val slidingPanel: SlidingUpPanelLayout,
        @JvmField val fragmentContainer: FrameLayout,
        @JvmField val menuList: ListView,
        @JvmField val tabHost: MaterialTabHost
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MainActivityBinding {
            // MainActivity calls inflate with a null parent and false, so neither attaching nor
            // the parent's layout params apply there; it sets the root as its content view itself.
            val view = inflater.inflate(R.layout.main_activity, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MainActivityBinding =
                MainActivityBinding(
                    view as FrameLayout,
                    view.findViewById(R.id.slidingPanel),
                    view.findViewById(R.id.fragmentContainer),
                    view.findViewById(R.id.menuList),
                    view.findViewById(R.id.tabHost)
                )
    }
}

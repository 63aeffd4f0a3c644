/*
 * Binds one tab's layout: inflate creates it, and bind casts the root to FrameLayout and looks up
 * the label, the icon and the badgeMessages text, each through a !! that throws if the id is
 * missing.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/tab_menu.xml (one tab of the tab bar).
 */
class TabMenuBinding(
        val root: FrameLayout,
        @JvmField val textView: TextView,
        @JvmField val imageView: ImageView,
        @JvmField val badgeMessages: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TabMenuBinding {
            // Inflated unattached so the caller decides; attachToParent true with a null parent
            // throws at the !! below.
            val view = inflater.inflate(R.layout.tab_menu, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TabMenuBinding =
                TabMenuBinding(
                    view as FrameLayout,
                    view.findViewById<TextView>(R.id.textView)!!,
                    view.findViewById<ImageView>(R.id.imageView)!!,
                    view.findViewById<TextView>(R.id.badgeMessages)!!
                )
    }
}

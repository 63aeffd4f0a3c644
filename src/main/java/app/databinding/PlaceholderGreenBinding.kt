/*
 * Binds the green placeholder layout: inflate creates it, and bind casts the root to FrameLayout
 * and finds placeholderText, throwing at the !! if the id is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/fragment_placeholder_green_native.xml.
 */
class PlaceholderGreenBinding(
        val root: FrameLayout,
        @JvmField val placeholderText: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PlaceholderGreenBinding {
            // Added to parent by hand only when attachToParent is true, and parent must then be
            // non-null.
            val view = inflater.inflate(R.layout.fragment_placeholder_green_native, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PlaceholderGreenBinding =
                PlaceholderGreenBinding(
                    view as FrameLayout,
                    view.findViewById<TextView>(R.id.placeholderText)!!
                )
    }
}

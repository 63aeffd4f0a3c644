/*
 * Binds a layout whose only view is its root ImageView; inflate builds it, and bind reuses that
 * one view for both fields.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/external_tab_menu.xml; the root is the image itself.
 */
class ExternalTabMenuBinding(
        val root: ImageView,
        @JvmField val imageView: ImageView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExternalTabMenuBinding {
            val view = inflater.inflate(R.layout.external_tab_menu, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        /**
         * root and imageView are the same object; a root that is not an ImageView makes the cast
         * throw.
         */
        @JvmStatic
        fun bind(view: View): ExternalTabMenuBinding =
                ExternalTabMenuBinding(
                    view as ImageView,
                    view
                )
    }
}

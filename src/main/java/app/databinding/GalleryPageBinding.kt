/*
 * Binds the gallery page layout: inflate creates it, and bind casts the root to FrameLayout and
 * looks up the image and title views, which GalleryPageFragment then fills.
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
 * Views of layout/gallery_page.xml: one gallery item's image and title.
 */
class GalleryPageBinding(
        @JvmField val root: FrameLayout,
        @JvmField val imageView: ImageView,
        @JvmField val titleText: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GalleryPageBinding {
            // attachToParent is false here; the parent, when given, only shapes layout params, and
            // a true flag with a null parent throws on the next line.
            val view = inflater.inflate(R.layout.gallery_page, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): GalleryPageBinding =
                GalleryPageBinding(
                    view as FrameLayout,
                    view.findViewById(R.id.imageView),
                    view.findViewById(R.id.titleText)
                )
    }
}

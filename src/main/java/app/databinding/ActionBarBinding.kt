/*
 * Gives typed access to the header layout's views: inflate creates the tree and hands it to bind,
 * which casts the root to FrameLayout and looks up each child by id; a missing id throws at its
 * !!.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/action_bar.xml (the screen header); its root is rootLayout.
 */
class ActionBarBinding(
        val root: FrameLayout,
        @JvmField val actionImage: ImageView,
        @JvmField val backImage: ImageView,
        @JvmField val descriptionText: TextView,
        @JvmField val progressBar: ProgressBar,
        @JvmField val rootLayout: FrameLayout,
        @JvmField val subtitleText: TextView,
        @JvmField val titleImage: ImageView,
        @JvmField val titleText: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActionBarBinding {
            // parent is passed only for layout params; adding the view happens on the next line,
            // and only when asked.
            val view = inflater.inflate(R.layout.action_bar, parent, false)
            // Throws when attachToParent is true and parent is null.
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        /**
         * rootLayout receives the root view itself, so root and rootLayout are the same
         * FrameLayout; a root of any other type makes the cast throw.
         */
        @JvmStatic
        fun bind(view: View): ActionBarBinding =
                ActionBarBinding(
                    view as FrameLayout,
                    view.findViewById<ImageView>(R.id.actionImage)!!,
                    view.findViewById<ImageView>(R.id.backImage)!!,
                    view.findViewById<TextView>(R.id.descriptionText)!!,
                    view.findViewById<ProgressBar>(R.id.progressBar)!!,
                    view,
                    view.findViewById<TextView>(R.id.subtitleText)!!,
                    view.findViewById<ImageView>(R.id.titleImage)!!,
                    view.findViewById<TextView>(R.id.titleText)!!
                )
    }
}

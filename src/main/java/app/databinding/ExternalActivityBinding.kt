/*
 * Binds the external page screen: inflate creates the layout, and bind casts its root to
 * LinearLayout and collects the WebView and the four ExternalTabView tabs by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import app.ui.menu.ExternalTabView
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/external_activity.xml: the page and the tabs of its bottom bar.
 */
class ExternalActivityBinding(
        @JvmField val root: LinearLayout,
        @JvmField val webView: WebView,
        @JvmField val backTab: ExternalTabView,
        @JvmField val forwardTab: ExternalTabView,
        @JvmField val reloadTab: ExternalTabView,
        @JvmField val restartTab: ExternalTabView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExternalActivityBinding {
            // Not attached here; parent only guides layout params, and attaching follows when
            // attachToParent is true, which then needs a non-null parent.
            val view = inflater.inflate(R.layout.external_activity, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        /**
         * The views are found without !!, and each findViewById takes its type from the matching
         * constructor parameter.
         */
        @JvmStatic
        fun bind(view: View): ExternalActivityBinding =
                ExternalActivityBinding(
                    view as LinearLayout,
                    view.findViewById(R.id.webView),
                    view.findViewById(R.id.backTab),
                    view.findViewById(R.id.forwardTab),
                    view.findViewById(R.id.reloadTab),
                    view.findViewById(R.id.restartTab)
                )
    }
}

/*
 * Wraps the inflated fragment_webview layout so that callers reach its web view, spinner and
 * background without looking up ids. inflate always inflates the view detached and adds it to the
 * parent itself only when asked, then hands the view to bind.
 */
package uk.co.weddingspot.empresas.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import net.wellavik.empresas.helpers.ObservableWebView
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/fragment_webview.xml; the app bar and toolbar are looked up by id (R.id.appbar, R.id.toolbar).
 */
class FragmentWebviewBinding(
        val root: CoordinatorLayout,
        @JvmField val webViewObservable: ObservableWebView,
        @JvmField val spinner: ProgressBar,
        @JvmField val background: View
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWebviewBinding {
            val view = inflater.inflate(R.layout.fragment_webview, parent, false)
            // A null parent with attachToParent true makes the !! throw.
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        /**
         * Fails at once with a cast or null error if the root is not a CoordinatorLayout or any of
         * the three ids is missing.
         */
        @JvmStatic
        fun bind(view: View): FragmentWebviewBinding =
                FragmentWebviewBinding(
                    view as CoordinatorLayout,
                    view.findViewById<ObservableWebView>(R.id.webViewObservable)!!,
                    view.findViewById<ProgressBar>(R.id.spinner)!!,
                    view.findViewById<View>(R.id.background)!!
                )
    }
}

/*
 * Wraps the inflated domain-settings layout: inflate builds the view tree and delegates to bind,
 * which casts the root and looks up the three EditTexts.
 */
package app.core.common.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/alert_dialog_view.xml: the domain settings dialog's three subdomain fields.
 */
class AlertDialogView(
        val root: LinearLayout,
        @JvmField val subdomainApi: EditText,
        @JvmField val subdomainMobile: EditText,
        @JvmField val subdomainWeb: EditText
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AlertDialogView {
            // Inflated with attachToParent false so that parent only supplies layout params;
            // attaching is done by hand on the next line.
            val view = inflater.inflate(R.layout.alert_dialog_view, parent, false)
            // parent must be non-null when attachToParent is true, otherwise the !! throws.
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): AlertDialogView =
                AlertDialogView(
                    view as LinearLayout,
                    view.findViewById<EditText>(R.id.subdomainApi)!!,
                    view.findViewById<EditText>(R.id.subdomainMobile)!!,
                    view.findViewById<EditText>(R.id.subdomainWeb)!!
                )
    }
}

/*
 * Binds the upgrade layer: inflate creates the layout, and bind casts its root to LinearLayout and
 * finds upgradeButton, throwing if the id is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/upgrade_layer.xml; upgradeButton takes the UpgradeClickListener.
 */
class UpgradeLayerBinding(
        val root: LinearLayout,
        @JvmField val upgradeButton: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UpgradeLayerBinding {
            // Attached by hand, and only when asked; parent must then be non-null or the !! below
            // throws.
            val view = inflater.inflate(R.layout.upgrade_layer, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): UpgradeLayerBinding =
                UpgradeLayerBinding(
                    view as LinearLayout,
                    view.findViewById<Button>(R.id.upgradeButton)!!
                )
    }
}

/*
 * Supplies the lazy initializer for ExternalTabView's binding by inflating the tab layout straight
 * into that view.
 */
package app.ui.menu

import android.content.Context
import android.view.LayoutInflater
import app.databinding.ExternalTabMenuBinding

class ExternalTabMenuInitializer(
        private val parent: ExternalTabView,
        private val context: Context
) : Function0<ExternalTabMenuBinding> {

    override fun invoke(): ExternalTabMenuBinding {
        // Attaching to parent makes the inflated views children of the tab view.
        return ExternalTabMenuBinding.inflate(
                LayoutInflater.from(context),
                parent,
                true
        )
    }

}

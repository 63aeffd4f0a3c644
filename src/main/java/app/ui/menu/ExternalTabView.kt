/*
 * A tab view whose layout is inflated on first use and whose image child is exposed; the factory
 * returns a disabled instance.
 */
package app.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import app.databinding.ExternalTabMenuBinding

class ExternalTabView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Nothing touches the binding during construction, so inflation is deferred until imageView is
     * first read.
     */
    private val viewBinding: ExternalTabMenuBinding by lazy(ExternalTabMenuInitializer(this, context))

    val imageView: ImageView
        get() = viewBinding.imageView

    companion object {
        fun create(context: Context): ExternalTabView {
            val view = ExternalTabView(context)
            // Only the tab itself is disabled here.
            view.isEnabled = false
            return view
        }
    }

}

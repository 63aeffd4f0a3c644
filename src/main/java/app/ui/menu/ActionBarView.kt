/*
 * Wraps an action-bar layout in a FrameLayout and exposes its child views through read-only
 * getters, each of which reads from one lazily inflated binding. The title text gets the app's
 * regular typeface while the view is being constructed.
 */
package app.ui.menu

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.databinding.ActionBarBinding
import app.ui.AppFonts

class ActionBarView(
        context: Context
) : FrameLayout(context) {

    /**
     * The first access inflates the layout once. Passing true attaches the inflated views as
     * children of this FrameLayout.
     */
    private val viewBinding: ActionBarBinding by lazy {
        ActionBarBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        )
    }

    init {
        // Reading titleText forces the layout to inflate during construction. This block must stay
        // below the viewBinding declaration, because Kotlin runs initializers in declaration order
        // and the lazy delegate would not exist yet.
        titleText.typeface = AppFonts.loadRegularTypeface(context)
    }

    val actionImage: ImageView
        get() = viewBinding.actionImage

    val backImage: ImageView
        get() = viewBinding.backImage

    val descriptionText: TextView
        get() = viewBinding.descriptionText

    val progressBar: ProgressBar
        get() = viewBinding.progressBar

    val rootLayout: FrameLayout
        get() = viewBinding.rootLayout

    val subtitleText: TextView
        get() = viewBinding.subtitleText

    val titleImage: ImageView
        get() = viewBinding.titleImage

    val titleText: TextView
        get() = viewBinding.titleText

}

/*
 * A click listener that closes the slider activity by finishing it whenever the view it is
 * attached to is clicked.
 */
package app.webview

import android.view.View
import androidx.appcompat.app.ActionBar
import net.wellavik.empresas.views.activities.SliderActivity

class CloseClickListener(actionBar: ActionBar,
                         private val activity: SliderActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}

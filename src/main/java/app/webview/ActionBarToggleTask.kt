/*
 * A timer task that, when run, moves to the UI thread and shows or hides the slider activity's
 * action bar, but only if the bar is not already in the requested state.
 */
package app.webview

import net.wellavik.empresas.views.activities.SliderActivity
import java.util.TimerTask

class ActionBarToggleTask(private val activity: SliderActivity, private val shown: Boolean) : TimerTask() {

    override fun run() {
        activity.runOnUiThread {
            activity.supportActionBar?.let {
                if (it.isShowing != shown) {
                    if (shown) {
                        it.show()
                    } else {
                        it.hide()
                    }
                }
            }
        }
    }
}

/*
 * Listens to the sliding panel and turns off touch on it after a state change, so the user can no
 * longer drag it.
 */
package app.main.support

import android.view.View
import app.databinding.MainActivityBinding
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class SlidingPanelListener(private val panelHolder: MainActivityBinding): SlidingUpPanelLayout.PanelSlideListener {

    override fun onPanelSlide(panel: View, slideOffset: Float) {
    }

    override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
        // This runs on every state change, whatever the previous and new states are.
        panelHolder.slidingPanel.setTouchEnabled(false)
    }
}

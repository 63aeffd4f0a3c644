/*
 * Detects whether the soft keyboard is showing from the window's visible frame, then reports an
 * adjusted root height to a KeyboardListener. Settings live in the companion's statics, and
 * rootView must be set before construction, since init attaches the layout listener only then.
 * notifyKeyboardState stores the listener, works out visibility and height, and calls back. Later
 * layout passes call it again only while the listener reports the keyboard as visible and the root
 * height has changed.
 */
package app.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

class KeyboardHeightWatcher {

    private var listener: KeyboardListener? = null


    private var lastHeight: Int = 0

    init {
        // If rootView is null at construction, no layout listener is ever attached to this
        // instance.
        rootView?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val myListener = listener
            if (myListener != null && myListener.isKeyboardVisible()) {
                val rv = rootView
                if (rv != null) {
                    val newHeight = rv.height
                    val changed = lastHeight != newHeight
                    // Comparing with lastHeight stops a callback on each layout pass, since the
                    // callback may cause another layout.
                    if (changed) lastHeight = newHeight
                    if (changed) notifyKeyboardState(listener)
                }
            }
        }
    }

    fun notifyKeyboardState(listener: KeyboardListener?) {
        this.listener = listener

        val rv = rootView

        if (rv != null && listener != null) {
            val r = Rect()
            rv.getWindowVisibleDisplayFrame(r)

            val screenHeight = rv.rootView.height
            val heightDiff = screenHeight - r.bottom.toDouble()
            // The keyboard counts as visible when the hidden part passes 15% of the root height;
            // for example a root of 2000 with a visible bottom of 1200 gives 800, above 300, so
            // visible.
            val visible = heightDiff > screenHeight * 0.15
            val adjustMode = this.listener?.getAdjustMode()

            // For example, a height of 1000 with top offset 50 and bottom offset 80 gives 870 in
            // "both" with the keyboard hidden and 950 while it is shown. "top" always gives 950
            // and calls neither shown nor hidden; "none", null and unknown modes give 1000.
            val height = when (adjustMode) {
                "bottom" -> {
                    if (visible) listener.onKeyboardShown() else listener.onKeyboardHidden()
                    rv.height.minus(if (visible) 0 else keyboardOffsetBottom)
                }
                "top" -> {
                    rv.height.minus(keyboardOffsetTop)
                }
                "both" -> {
                    if (visible) listener.onKeyboardShown() else listener.onKeyboardHidden()
                    rv.height.minus(keyboardOffsetTop).minus(if (visible) 0 else keyboardOffsetBottom)
                }
                "none" -> {
                    rv.height
                }
                else -> {
                    rv.height
                }
            }

            this.listener?.onHeightChanged(height)
        }

    }

    companion object {
        /**
         * Companion fields are shared by every instance, so setting them affects all watchers.
         */
        var rootView: ViewGroup? = null

        var keyboardOffsetTop: Int = 0

        var keyboardOffsetBottom: Int = 0

    }

    interface KeyboardListener {

        fun getAdjustMode(): String?

        fun isKeyboardVisible(): Boolean

        fun onKeyboardShown()

        fun onKeyboardHidden()

        fun onHeightChanged(keyboardHeight: Int)
    }
}

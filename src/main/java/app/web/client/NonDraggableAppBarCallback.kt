/*
 * Refuses every drag on an AppBarLayout, so touching the bar itself cannot scroll it.
 */
package app.web.client

import com.google.android.material.appbar.AppBarLayout

class NonDraggableAppBarCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}

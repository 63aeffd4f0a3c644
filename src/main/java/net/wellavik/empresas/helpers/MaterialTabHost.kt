package net.wellavik.empresas.helpers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import uk.co.weddingspot.empresas.R

/**
 * The bottom tab bar: a row of tab views (`tab`) with an indicator under the selected one. A tap on
 * another tab selects it, a tap on the selected tab goes to the reselect listener.
 */
class MaterialTabHost @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The row holding the tab views, in tab order.
     */
    class TabStrip(context: Context) : LinearLayout(context) {
        fun getChildTabViewAt(index: Int): View? = getChildAt(index)
    }

    val tab = TabStrip(context)
    var selectedPosition = 0
    var positionOffset = 0.0f
    var selectListener: ((Int) -> Unit)? = null
    var reselectListener: ((Int) -> Unit)? = null
    private val indicatorPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.color_accent) }

    init {
        setWillNotDraw(false)
        addView(tab, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addTab(view: View) {
        tab.addView(view, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    /**
     * The host takes every touch, so disabled tab views are tapped too; the tabs share the width.
     */
    override fun onInterceptTouchEvent(event: MotionEvent) = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && tab.childCount > 0 && width > 0) {
            val position = (event.x * tab.childCount / width).toInt().coerceIn(0, tab.childCount - 1)
            if (position == selectedPosition) reselectListener?.invoke(position) else selectTab(position)
        }
        return true
    }

    /**
     * Marks the tab selected and tells the select listener, also when it already was selected.
     */
    fun selectTab(position: Int) {
        selectedPosition = position
        positionOffset = 0.0f
        for (i in 0 until tab.childCount) tab.getChildAt(i).isSelected = i == position
        invalidate()
        selectListener?.invoke(position)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (tab.childCount > 0) {
            val width = width.toFloat() / tab.childCount
            val left = (selectedPosition + positionOffset) * width
            canvas.drawRect(left, 0f, left + width, 4 * resources.displayMetrics.density, indicatorPaint)
        }
    }
}

/*
 * A tab-menu item made of a label, an optional icon and a message badge. The constructor inflates
 * the layout and sets the fonts and the white badge text. setIcon applies one color state list to
 * both the label and the icon, so they change color together as the view's state changes.
 * ProfileHeaderView writes this badge's text and visibility.
 */
package app.ui.menu

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.databinding.TabMenuBinding
import app.ui.AppFonts

/**
 * Option in the tab navigation menu to be selected.
 */
class TabMenuItemView(
    context: Context
) : LinearLayout(context) {

    private val viewBinding: TabMenuBinding by lazy {
        TabMenuBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        )
    }

    val textView: TextView
        get() = viewBinding.textView
    /**
     * Typed nullable, so setIcon checks it before use.
     */
    private val imageView: ImageView?
        get() = viewBinding.imageView
    val badgeMessages: TextView
        get() = viewBinding.badgeMessages

    init {
        // Reading the views here forces the layout to inflate during construction.
        textView.typeface = AppFonts.loadLightTypeface(context)
        badgeMessages.typeface = AppFonts.loadLightTypeface(context)
        badgeMessages.setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }

    fun setIcon(iconRes: Int, colorRes: Int) {
        val colorStateList: ColorStateList? = ContextCompat.getColorStateList(context, colorRes)
        // If the color list resolves to null, neither the text color nor the icon changes.
        if (colorStateList != null) {
            textView.setTextColor(colorStateList)
            val imageView = imageView
            if (imageView != null) {
                // This is the only place the icon is made visible, so it appears only after a
                // successful setIcon call.
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(iconRes)
                ImageViewCompat.setImageTintList(imageView, colorStateList)
            }
        }
    }
}

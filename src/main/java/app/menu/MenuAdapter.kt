/*
 * Renders menu entries as list rows with an icon, a title and an optional badge. getView reuses a
 * recycled row through the holder stored in its tag. It resolves the entry's icon name to a mipmap
 * resource through the application context and tints it with a color state list. It then applies
 * the app's regular and light fonts. Whether the badge shows depends on whether its text parses as
 * an integer.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.mediautil.getResourceIdFromMipmap
import app.ui.AppFonts
import com.joanzapata.iconify.widget.IconTextView
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import uk.co.weddingspot.empresas.R

class MenuAdapter(private val appContext: Context,
                  context: Context,
                  itemMenuList: MutableList<ItemMenu>) : ArrayAdapter<ItemMenu>(context, 0, itemMenuList) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemMenu = getItem(position)
        val viewHolder: ViewHolder
        val itemView: View

        // A new row is inflated and its holder is kept in the view tag. Recycled rows reuse that
        // holder instead of looking up their child views again.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)
            viewHolder = ViewHolder(itemView)
            itemView.tag = viewHolder
        } else {
            itemView = convertView
            viewHolder = itemView.tag as ViewHolder
        }

        // Icon names are lowercased before lookup, and a missing icon is looked up as an empty
        // name. Any name with no matching mipmap falls back to the "right" mipmap.
        val mipMapName = if (itemMenu?.icon?.toLowerCase() != null) itemMenu.icon.toLowerCase() else ""
        var mipMapId = appContext.getResourceIdFromMipmap(mipMapName)
        if (mipMapId == 0) {
            mipMapId = appContext.getResourceIdFromMipmap("right")
        }
        viewHolder.icon.visibility = if (mipMapId != 0) View.VISIBLE else View.GONE

        val drawable = ContextCompat.getDrawable(appContext, mipMapId)
        val iconWrapper = DrawableCompat.wrap(drawable!!)
        val colors = ContextCompat.getColorStateList(appContext, R.color.tab_item_old_nav)
        iconWrapper!!.setTintList(colors)
        viewHolder.icon.setImageDrawable(iconWrapper)

        viewHolder.title.typeface = AppFonts.loadRegularTypeface(appContext)
        viewHolder.badge.typeface = AppFonts.loadLightTypeface(appContext)
        viewHolder.title.text = itemMenu?.anchor
        try {
            // A numeric badge shows only when it is above zero, so "3" is visible while "0" and
            // "-1" are hidden.
            if (itemMenu?.badge != null && itemMenu.badge!!.toInt() > 0) {
                viewHolder.badge.text = itemMenu.badge
                viewHolder.badge.visibility = View.VISIBLE
            } else {
                viewHolder.badge.visibility = View.GONE
            }
        } catch (e: NumberFormatException) {
            // Text that does not parse as an integer, such as "new", is shown exactly as given.
            viewHolder.badge.text = itemMenu?.badge
            viewHolder.badge.visibility = if (itemMenu?.badge != "0") View.VISIBLE else View.INVISIBLE
        }

        return itemView
    }

    class ViewHolder(view: View) {
        val icon: ImageView = view.findViewById(R.id.imageView)
        val title: TextView = view.findViewById(R.id.textView)
        val badge: IconTextView = view.findViewById(R.id.badgeCount)
    }
}

/*
 * Opens the link of a tapped side menu item in the main activity.
 */
package app.main.support

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import net.wellavik.empresas.screens.main.MainActivity

class MenuItemClickListener(private val listView: ListView, private val activity: MainActivity): AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Assumes every adapter item is an ItemMenu. An item with a null link is ignored, so
        // tapping it does nothing.
        val link = (listView.adapter.getItem(position) as ItemMenu).link
        if (link != null) activity.loadUrl(link)
    }
}

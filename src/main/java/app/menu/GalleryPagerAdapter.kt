/*
 * Supplies one GalleryPageFragment per parcelable in the list, and the state pager adapter saves
 * and recreates these pages. Each entry must be a GalleryItem, or the cast in getItem throws.
 */
package app.menu

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem
import java.util.ArrayList

class GalleryPagerAdapter(fm: FragmentManager, private val galleryItems: ArrayList<Parcelable>) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return galleryItems.size
    }

    override fun getItem(position: Int): Fragment = GalleryPageFragment.newInstance(galleryItems[position] as GalleryItem)
}

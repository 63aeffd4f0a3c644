package app.menu

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import i.m.a.r_2
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem
import java.util.ArrayList

class GalleryPagerAdapter(fm: FragmentManager, private val galleryItems: ArrayList<Parcelable>) : r_2(fm) {

    override fun getCount(): Int {
        return galleryItems.size
    }

    override fun getItem(position: Int): Fragment = GalleryPageFragment.newInstance(galleryItems[position] as GalleryItem)
}

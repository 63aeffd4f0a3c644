package app.menu

import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import i.m.a.r_2
import java.util.ArrayList

class GalleryPagerAdapter(fm: FragmentManager, private val galleryItems: ArrayList<Parcelable>) : r_2(fm) {

    override fun getCount(): Int {
        return galleryItems.size
    }
}

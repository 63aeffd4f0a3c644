/*
 * Binds the side menu header: inflate creates the layout, and bind casts its root to FrameLayout
 * and finds the login button, the vendor name and type texts, the profile row and the avatar; each
 * lookup throws at its !! if the id is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import uk.co.weddingspot.empresas.R

/**
 * Views of layout/profile_header.xml (the side menu's header).
 */
class ProfileHeaderBinding(
        val root: FrameLayout,
        @JvmField val loginButton: Button,
        @JvmField val vendorName: TextView,
        @JvmField val vendorType: TextView,
        @JvmField val vendorProfile: LinearLayout,
        @JvmField val avatarImage: ImageView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProfileHeaderBinding {
            // parent only supplies layout params to the inflater; attaching is the next line's
            // job, and it needs a non-null parent when attachToParent is true.
            val view = inflater.inflate(R.layout.profile_header, parent, false)
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ProfileHeaderBinding =
                ProfileHeaderBinding(
                    view as FrameLayout,
                    view.findViewById<Button>(R.id.loginButton)!!,
                    view.findViewById<TextView>(R.id.vendorName)!!,
                    view.findViewById<TextView>(R.id.vendorType)!!,
                    view.findViewById<LinearLayout>(R.id.vendorProfile)!!,
                    view.findViewById<ImageView>(R.id.avatarImage)!!
                )
    }
}

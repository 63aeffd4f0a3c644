// Stand-in for the app's minified build of androidx.core: i.h.b.f_2.g0 is androidx.core.graphics.drawable.DrawableCompat.wrap.
package i.h.b

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object f_2 {
    @JvmStatic
    fun g0(drawable: Drawable): Drawable? = DrawableCompat.wrap(drawable)
}

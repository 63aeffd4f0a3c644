// Stand-in for the app's minified build of Glide: j.b.a.r.j_2 is com.bumptech.glide.util.Util; g() is
// isOnBackgroundThread(), a() is assertMainThread().
package j.b.a.r

import com.bumptech.glide.util.Util

object j_2 {
    @JvmStatic
    fun g(): Boolean = Util.isOnBackgroundThread()

    @JvmStatic
    fun a() {
        Util.assertMainThread()
    }
}

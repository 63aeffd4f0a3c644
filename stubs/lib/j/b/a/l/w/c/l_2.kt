// Stand-in for the app's minified build of Glide: j.b.a.l.w.c.l_2 is
// com.bumptech.glide.load.resource.bitmap.DownsampleStrategy; a = FIT_CENTER, b = CENTER_INSIDE, c = CENTER_OUTSIDE.
package j.b.a.l.w.c

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

object l_2 {
    @JvmField val a: DownsampleStrategy = DownsampleStrategy.FIT_CENTER
    @JvmField val b: DownsampleStrategy = DownsampleStrategy.CENTER_INSIDE
    @JvmField val c: DownsampleStrategy = DownsampleStrategy.CENTER_OUTSIDE
}

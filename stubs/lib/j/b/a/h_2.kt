// Stand-in for the app's minified build of Glide: j.b.a.h_2 is com.bumptech.glide.RequestManager, wrapping the real
// one that the real RequestManagerRetriever gave. Fields c = glide and d = context; l() is asBitmap().
package j.b.a

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

class h_2(@JvmField val manager: RequestManager, @JvmField val c: Glide, @JvmField val d: Context) {

    fun l(): g<Bitmap> = g(c, this, Bitmap::class.java, d).also { it.apply(RequestOptions.decodeTypeOf(Bitmap::class.java)) }
}

// Stand-in for the app's minified build of Glide: j.b.a.b is com.bumptech.glide.Glide; c(context) is its
// getRetriever(context), handing on to the real Glide's retriever.
package j.b.a

import android.content.Context
import com.bumptech.glide.Glide

object b {
    @JvmStatic
    fun c(context: Context): j.b.a.m.l_2 = j.b.a.m.l_2(Glide.get(context))
}

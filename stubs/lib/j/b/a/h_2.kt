// Stand-in for the app's minified build of Glide: j.b.a.h_2 is com.bumptech.glide.RequestManager, wrapping the real
// one that the real RequestManagerRetriever gave. Fields c = glide and d = context.
package j.b.a

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

class h_2(@JvmField val manager: RequestManager, @JvmField val c: Glide, @JvmField val d: Context)

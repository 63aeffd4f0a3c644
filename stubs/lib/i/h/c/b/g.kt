// Stand-in for the app's minified build of androidx.core: i.h.c.b.g is androidx.core.content.res.ResourcesCompat;
// d(...) is its loadFont(context, id, value, style, callback, handler, isRequestFromLayoutInflator). The callers pass
// what ResourcesCompat.getFont(context, id) passes (a new TypedValue, style 0, no callback, no handler, false), so it
// hands on to getFont.
package i.h.c.b

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat

object g {
    @JvmStatic
    fun d(context: Context, id: Int, value: TypedValue, style: Int, fontCallback: ResourcesCompat.FontCallback?,
          handler: Handler?, isRequestFromLayoutInflator: Boolean): Typeface? = ResourcesCompat.getFont(context, id)
}

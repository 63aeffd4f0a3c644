// Stand-in for the app's minified build of Glide: j.b.a.p.h.c is com.bumptech.glide.request.target.CustomTarget,
// with its callbacks under the minified names (g = onLoadCleared, b = onResourceReady, c = onLoadFailed).
package j.b.a.p.h

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

abstract class c<T : Any> : CustomTarget<T>() {
    abstract fun g(placeholder: Drawable?)
    abstract fun b(resource: T, transition: Transition<in T>?)
    open fun c(errorDrawable: Drawable?) {}

    override fun onLoadCleared(placeholder: Drawable?) = g(placeholder)
    override fun onResourceReady(resource: T, transition: Transition<in T>?) = b(resource, transition)
    override fun onLoadFailed(errorDrawable: Drawable?) = c(errorDrawable)
}

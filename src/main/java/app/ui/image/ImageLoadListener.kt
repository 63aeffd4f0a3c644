/*
 * Wraps two optional callbacks as a Glide drawable request listener and forwards load failures and
 * successes to them. Both handlers return false, so Glide still does its default work on the
 * target after the callback runs.
 */
package app.ui.image

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(private val failureCallback: ((GlideException?) -> Unit)? = null, private val successCallback: ((Drawable) -> Unit)? = null) : RequestListener<Drawable> {


    /**
     * The exception can be null and is passed to the callback as is; with no failure callback, the
     * failure is just left to Glide.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        if (failureCallback != null) {
            failureCallback(e)
        }
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        if (successCallback != null) {
            successCallback(resource)
        }
        return false
    }
}

/*
 * Glide target that reports each load outcome through MyFirebaseMessagingService.showNotification,
 * passing the stored title, body, channel and iconMediaItem every time.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import net.wellavik.empresas.utils.MyFirebaseMessagingService

/**
 * Target that shows the notification with the loaded bitmap, or without a bitmap when loading fails.
 */
class NotificationBitmapTarget(private val service: MyFirebaseMessagingService, private val title: String,
                               private val body: String, private val channelId: String,
                               private val iconMediaItem: String) : CustomTarget<Bitmap>() {

    /**
     * The target keeps no bitmap itself, so clearing has nothing to release.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        service.showNotification(title, body, channelId, resource, iconMediaItem)
    }

    /**
     * This uses the same arguments as onResourceReady except the bitmap, so a load ends in one
     * showNotification call either way.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        service.showNotification(title, body, channelId, null, iconMediaItem)
    }
}

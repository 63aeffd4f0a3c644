package app.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import net.wellavik.empresas.utils.MyFirebaseMessagingService

/**
 * Target that shows the notification with the loaded bitmap, or without a bitmap when loading fails.
 */
class NotificationBitmapTarget(private val service: MyFirebaseMessagingService, private val title: String,
                               private val body: String, private val channelId: String,
                               private val iconMediaItem: String) : j.b.a.p.h.c<Bitmap>() {

    override fun g(placeholder: Drawable?) {}

    override fun b(resource: Bitmap, glideAnimation: j.b.a.p.i.b<in Bitmap>?) {
        service.showNotification(title, body, channelId, resource, iconMediaItem)
    }

    override fun c(errorDrawable: Drawable?) {
        service.showNotification(title, body, channelId, null, iconMediaItem)
    }
}

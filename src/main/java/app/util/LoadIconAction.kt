/*
 * A () -> Unit, so FunctionRunnable can wrap it, that loads imageUrl with Glide into a
 * NotificationBitmapTarget.
 */
package app.util

import app.mediautil.isActivityAlive
import com.bumptech.glide.Glide
import net.wellavik.empresas.utils.MyFirebaseMessagingService
import uk.co.weddingspot.empresas.R

class LoadIconAction(private val service: MyFirebaseMessagingService, private val imageUrl: String, private val target: NotificationBitmapTarget) : () -> Unit {

    override fun invoke() {
        // If this check fails nothing loads, and no notification is shown.
        if (service.applicationContext.isActivityAlive()) {
            val request = Glide.with(service.applicationContext).asBitmap()
            request.load(imageUrl)
            request.placeholder(R.mipmap.ic_launcher).into(target)
        }
    }
}

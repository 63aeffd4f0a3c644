package app.util

import app.mediautil.isActivityAlive
import net.wellavik.empresas.utils.MyFirebaseMessagingService
import uk.co.weddingspot.empresas.R

class LoadIconAction(private val service: MyFirebaseMessagingService, private val imageUrl: String, private val target: NotificationBitmapTarget) : () -> Unit {

    override fun invoke() {
        if (service.applicationContext.isActivityAlive()) {
            val request = j.b.a.b.e(service.applicationContext).l()
            request.y(imageUrl)
            request.k(R.mipmap.ic_launcher).w(target)
        }
    }
}

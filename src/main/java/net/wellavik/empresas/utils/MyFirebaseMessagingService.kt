package net.wellavik.empresas.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.mediautil.getResourceIdFromMipmap
import app.util.DeviceTokenHandler
import app.util.LoadIconAction
import app.util.NotificationBitmapTarget
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import net.wellavik.empresas.screens.main.MainActivity
import uk.co.weddingspot.empresas.R

/**
 * Hands new device tokens on, and shows each message's notification, with its image when it has
 * one. Tapping the notification opens MainActivity with the message's url, user id and type.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * The data of the message being shown: "channel_id", "icon", "url", "user_id" and "type".
     */
    private var messageData: Map<String, String> = emptyMap()

    override fun onNewToken(token: String) {
        DeviceTokenHandler.handleToken(this, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val notification = message.notification ?: return
        messageData = message.data
        val title = notification.title ?: ""
        val body = notification.body ?: ""
        val channelId = messageData["channel_id"] ?: DEFAULT_CHANNEL_ID
        val iconMediaItem = messageData["icon"] ?: ""
        val imageUrl = notification.imageUrl?.toString()
        if (imageUrl == null) {
            showNotification(title, body, channelId, null, iconMediaItem)
        } else {
            // The image is loaded on the main thread; the target shows the notification with it,
            // or without it when loading fails.
            val target = NotificationBitmapTarget(this, title, body, channelId, iconMediaItem)
            Handler(Looper.getMainLooper()).post(LoadIconAction(this, imageUrl, target))
        }
    }

    /**
     * Posts the notification on its channel; iconMediaItem names its small icon's mipmap, the
     * launcher icon when there is none of that name.
     */
    fun showNotification(title: String, body: String, channelId: String, icon: Bitmap?, iconMediaItem: String) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val id = System.currentTimeMillis().toInt()
        val intent = Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        messageData["url"]?.let {
            intent.putExtra(MainActivity.EXTRA_URL, it)
            intent.putExtra(MainActivity.EXTRA_USER_ID, messageData["user_id"])
            intent.putExtra(MainActivity.EXTRA_TYPE, messageData["type"])
        }
        val smallIcon = getResourceIdFromMipmap(iconMediaItem)
        val builder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(if (smallIcon != 0) smallIcon else R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        if (icon != null) {
            builder.setLargeIcon(icon)
        }
        manager.notify(id, builder.build())
    }

    companion object {
        private const val DEFAULT_CHANNEL_ID = "default"
    }
}

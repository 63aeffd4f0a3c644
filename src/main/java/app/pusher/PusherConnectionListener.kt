package app.pusher

import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import timber.log.Timber

class PusherConnectionListener(val client : j.e.a.c) : ConnectionEventListener {

    /**
     * Every state change is logged. On DISCONNECTED, client.connect(null) is called at once, with no
     * delay or limit, while PusherManager still holds this client (logout clears it).
     */
    override fun onConnectionStateChange(change: ConnectionStateChange) {
        Timber.tag("PUSHER_VENDORS").d("CONNECTING -> state: ${change.previousState} ---> ${change.currentState}")
        // Reconnect when the connection drops, unless logout let go of this client
        if (ConnectionState.DISCONNECTED == change.currentState && client === PusherManager.pusherClient)
            client.connect(null)
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        Timber.tag("PUSHER_VENDORS").d("CONNECTING -> ERROR: message = $message")
        Timber.tag("PUSHER_VENDORS").d("CONNECTING -> ERROR: code = $code")
    }

}

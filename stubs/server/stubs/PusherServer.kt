// Stand-in for the Pusher service (see the class comment below); test scope.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pusher.java_websocket.WebSocket
import com.pusher.java_websocket.handshake.ClientHandshake
import com.pusher.java_websocket.server.WebSocketServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for Pusher's WebSocket service (ws-<cluster>.pusher.com, pointed at 127.0.0.1 by the build's
 * hosts file): the Pusher protocol over unencrypted WebSocket on 127.0.0.1:[port], built on the
 * Java-WebSocket server that pusher-java-client brings along. A connection to /app/<[key]> gets
 * pusher:connection_established with its socket id; pusher:ping is answered with pusher:pong;
 * pusher:subscribe to a private channel succeeds (pusher_internal:subscription_succeeded) when its auth is
 * [sign] of the socket id and channel with [key] and [secret], and fails with pusher:error otherwise;
 * pusher:unsubscribe ends a subscription.
 *
 * A test [start]s it, checks [isSubscribed], [publish]es an event to a channel's subscribers, and
 * [dropConnections] to see the app reconnect.
 */
class PusherServer(port: Int, private val key: String, private val secret: String) :
        WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {

    private val gson = Gson()
    private val nextSocket = AtomicLong(1)
    private val socketIds = ConcurrentHashMap<WebSocket, String>()
    private val subscriptions = ConcurrentHashMap<WebSocket, MutableSet<String>>()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        val path = handshake.resourceDescriptor.substringBefore('?')
        if (path != "/app/$key") {
            send(conn, "pusher:error", JsonObject().apply {
                addProperty("code", 4001)
                addProperty("message", "App key ${path.substringAfterLast('/')} not in this cluster")
            })
            conn.close(4001, "Application does not exist")
            return
        }
        val socketId = "${nextSocket.getAndIncrement()}.${System.nanoTime() % 1000000}"
        socketIds[conn] = socketId
        subscriptions[conn] = ConcurrentHashMap.newKeySet()
        send(conn, "pusher:connection_established",
                gson.toJson(mapOf("socket_id" to socketId, "activity_timeout" to 120)))
    }

    override fun onMessage(conn: WebSocket, message: String) {
        val json = gson.fromJson(message, JsonObject::class.java)
        val data = json.get("data")?.let { if (it.isJsonPrimitive) gson.fromJson(it.asString, JsonObject::class.java) else it.asJsonObject }
        when (json.get("event")?.asString) {
            "pusher:ping" -> send(conn, "pusher:pong", "{}")
            "pusher:subscribe" -> subscribe(conn, data?.get("channel")?.asString ?: "", data?.get("auth")?.asString)
            "pusher:unsubscribe" -> subscriptions[conn]?.remove(data?.get("channel")?.asString)
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        socketIds.remove(conn)
        subscriptions.remove(conn)
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        ex.printStackTrace()
    }

    private fun subscribe(conn: WebSocket, channel: String, auth: String?) {
        val socketId = socketIds[conn] ?: return
        if (channel.startsWith("private-") && auth != sign(key, secret, socketId, channel)) {
            send(conn, "pusher:error", JsonObject().apply {
                add("code", null)
                addProperty("message", "Invalid signature: Expected HMAC SHA256 hex digest of $socketId:$channel, but got $auth")
            })
            return
        }
        subscriptions[conn]?.add(channel)
        conn.send(gson.toJson(mapOf("event" to "pusher_internal:subscription_succeeded", "channel" to channel, "data" to "{}")))
    }

    private fun send(conn: WebSocket, event: String, data: Any) {
        val payload = if (data is String) data else gson.toJson(data)
        conn.send(gson.toJson(mapOf("event" to event, "data" to payload)))
    }

    /** Sends [event] with [data] (the event's JSON text) to every connection subscribed to [channel]; returns how many. */
    fun publish(channel: String, event: String, data: String): Int {
        val message = gson.toJson(mapOf("event" to event, "channel" to channel, "data" to data))
        var sent = 0
        for ((conn, channels) in subscriptions) {
            if (channel in channels) {
                conn.send(message)
                sent++
            }
        }
        return sent
    }

    /** Whether some connection is subscribed to [channel] now. */
    fun isSubscribed(channel: String) = subscriptions.values.any { channel in it }

    /**
     * Closes every connection with code 4099 ("do not reconnect" in the Pusher protocol), so the client goes
     * DISCONNECTED and it is the app that connects again.
     */
    fun dropConnections() {
        for (conn in connections().toList()) {
            conn.close(4099, "Dropped by the test")
        }
    }

    companion object {
        /** Pusher's private-channel auth: "<key>:<hex HMAC-SHA256 of socket_id:channel with the secret>". */
        @JvmStatic
        fun sign(key: String, secret: String, socketId: String, channel: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(secret.toByteArray(), "HmacSHA256"))
            val signature = mac.doFinal("$socketId:$channel".toByteArray())
            return key + ":" + signature.joinToString("") { "%02x".format(it) }
        }
    }
}

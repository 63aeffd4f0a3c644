// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.c is com.pusher.client.Pusher,
// and is the real Pusher of the served pusher-java-client 1.8.2, with the minified members the app
// reaches: a = pusherOptions, b_3 = connection, c = channelManager, d = factory (the real private
// fields, read once the real constructor has made them).
package j.e.a

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.impl.InternalChannel
import com.pusher.client.connection.impl.InternalConnection
import com.pusher.client.util.Factory

open class c(apiKey: String, options: PusherOptions) : Pusher(apiKey, options) {

    @JvmField val a: PusherOptions = options
    @JvmField val b_3: InternalConnection = privateField(Pusher::class.java, this, "connection")
    @JvmField val c: ChannelManager = ChannelManager(privateField(Pusher::class.java, this, "channelManager"))
    @JvmField val d: Factory = privateField(Pusher::class.java, this, "factory")

    /**
     * The real com.pusher.client.channel.impl.ChannelManager as the minified build shows its fields:
     * a = channelNameToChannelMap, b_3 = factory, c = connection (a WebSocketConnection).
     */
    class ChannelManager(internal val manager: com.pusher.client.channel.impl.ChannelManager) {
        @JvmField val a: MutableMap<String, InternalChannel> = privateField(manager.javaClass, manager, "channelNameToChannelMap")
        @JvmField val b_3: EventQueue = EventQueue(privateField(manager.javaClass, manager, "factory"))
        val c: InternalConnection
            get() = privateField(manager.javaClass, manager, "connection")

        /** The real clearDownSubscription: the channel leaves the map and its listener hears of the failure. */
        internal fun clearDownSubscription(channel: InternalChannel, e: Exception) {
            manager.javaClass.getDeclaredMethod("clearDownSubscription", InternalChannel::class.java, Exception::class.java)
                    .apply { isAccessible = true }
                    .invoke(manager, channel, e)
        }
    }

    /** The real com.pusher.client.util.Factory as the minified build calls it: c(task) = queueOnEventThread. */
    class EventQueue(private val factory: Factory) {
        fun c(task: Runnable) = factory.queueOnEventThread(task)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <T> privateField(owner: Class<*>, target: Any, name: String): T =
        owner.getDeclaredField(name).apply { isAccessible = true }.get(target) as T

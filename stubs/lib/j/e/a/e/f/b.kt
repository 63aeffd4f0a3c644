// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.e.f.b is the task
// ChannelManager.sendOrQueueSubscribeMessage queues on the event thread: while connected it sends the
// channel's subscribe message (asking the authorizer first) and marks it SUBSCRIBE_SENT; a failed
// authorization clears the subscription down, which tells the channel's listener.
package j.e.a.e.f

import com.pusher.client.AuthorizationFailureException
import com.pusher.client.channel.ChannelState
import com.pusher.client.channel.impl.InternalChannel
import com.pusher.client.connection.ConnectionState

class b(private val channelManager: j.e.a.c.ChannelManager, private val channel: InternalChannel) : Runnable {
    override fun run() {
        val connection = channelManager.c
        if (connection.state == ConnectionState.CONNECTED) {
            try {
                connection.sendMessage(channel.toSubscribeMessage())
                channel.updateState(ChannelState.SUBSCRIBE_SENT)
            } catch (e: AuthorizationFailureException) {
                channelManager.clearDownSubscription(channel, e)
            }
        }
    }
}

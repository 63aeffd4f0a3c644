// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.e.f.c is the task
// ChannelManager.sendUnsubscribeMessage queues on the event thread: it sends the channel's unsubscribe
// message and marks it UNSUBSCRIBED.
package j.e.a.e.f

import com.pusher.client.channel.ChannelState
import com.pusher.client.channel.impl.InternalChannel

class c(private val channelManager: j.e.a.c.ChannelManager, private val channel: InternalChannel) : Runnable {
    override fun run() {
        channelManager.c.sendMessage(channel.toUnsubscribeMessage())
        channel.updateState(ChannelState.UNSUBSCRIBED)
    }
}

// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.e.d is
// com.pusher.client.channel.PrivateChannelEventListener with its minified methods: a = onAuthenticationFailure,
// b = onSubscriptionSucceeded, c = onEvent. The real library calls the real names, handed on to these.
package j.e.a.e

import com.pusher.client.channel.PrivateChannelEventListener

interface d : PrivateChannelEventListener {
    fun a(message: String, e: Exception)
    fun b(channelName: String)
    fun c(channelName: String, eventName: String, data: String)

    override fun onAuthenticationFailure(message: String, e: Exception) = a(message, e)
    override fun onSubscriptionSucceeded(channelName: String) = b(channelName)
    override fun onEvent(channelName: String, eventName: String, data: String) = c(channelName, eventName, data)
}

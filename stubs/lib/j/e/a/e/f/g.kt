// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.e.f.g is
// com.pusher.client.channel.impl.PrivateChannelImpl, the real one with its minified members:
// x(event, listener) = bind, n(listener) = setEventListener, i() = isSubscribed.
package j.e.a.e.f

import com.pusher.client.Authorizer
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.SubscriptionEventListener
import com.pusher.client.channel.impl.PrivateChannelImpl
import com.pusher.client.connection.impl.InternalConnection
import com.pusher.client.util.Factory

open class g(connection: InternalConnection, channelName: String, authorizer: Authorizer, factory: Factory) :
        PrivateChannelImpl(connection, channelName, authorizer, factory), j.e.a.e.c {

    fun x(eventName: String, listener: SubscriptionEventListener) = bind(eventName, listener)

    fun n(listener: ChannelEventListener) = setEventListener(listener)

    override fun i() = isSubscribed
}

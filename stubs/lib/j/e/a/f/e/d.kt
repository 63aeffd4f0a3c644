// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.f.e.d is
// com.pusher.client.connection.websocket.WebSocketConnection as the minified build shows it: h = state.
// It wraps the real connection the channel manager holds.
package j.e.a.f.e

import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.impl.InternalConnection

class d(private val connection: InternalConnection) {
    val h: ConnectionState get() = connection.state
}

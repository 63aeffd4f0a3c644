// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.f.c is
// com.pusher.client.connection.ConnectionStateChange with its minified fields: a = previousState,
// b = currentState.
package j.e.a.f

import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange

class c(previous: ConnectionState, current: ConnectionState) : ConnectionStateChange(previous, current) {
    val a: ConnectionState get() = previousState
    val b: ConnectionState get() = currentState
}

// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.f.a is
// com.pusher.client.connection.ConnectionEventListener with its minified methods: a = onConnectionStateChange,
// b = onError. The real library calls the real names, handed on to these.
package j.e.a.f

import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange

interface a : ConnectionEventListener {
    fun a(change: c)
    fun b(message: String?, code: String?, e: Exception?)

    override fun onConnectionStateChange(change: ConnectionStateChange) = a(c(change.previousState, change.currentState))
    override fun onError(message: String?, code: String?, e: Exception?) = b(message, code, e)
}

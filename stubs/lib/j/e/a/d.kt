// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.d is
// com.pusher.client.PusherOptions, the real one with its minified fields: a_4 = host, b = wsPort,
// c = wssPort, d = encrypted, e = authorizer (each read from and written to the real options).
package j.e.a

import com.pusher.client.Authorizer
import com.pusher.client.PusherOptions

open class d : PusherOptions() {
    var a_4: String
        get() = privateField(PusherOptions::class.java, this, "host")
        set(value) { setHost(value) }
    var b: Int
        get() = privateField(PusherOptions::class.java, this, "wsPort")
        set(value) { setWsPort(value) }
    var c: Int
        get() = privateField(PusherOptions::class.java, this, "wssPort")
        set(value) { setWssPort(value) }
    var d: Boolean
        get() = isEncrypted
        set(value) { setEncrypted(value) }
    var e: Authorizer?
        get() = authorizer
        set(value) { setAuthorizer(value) }
}

// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.g.b is
// com.pusher.client.util.HttpAuthorizer, the real one with its minified field b = mHeaders (setHeaders).
package j.e.a.g

import com.pusher.client.util.HttpAuthorizer

open class b(endPoint: String) : HttpAuthorizer(endPoint) {
    var b: Map<String, String>
        @Suppress("UNCHECKED_CAST")
        get() = HttpAuthorizer::class.java.getDeclaredField("mHeaders").apply { isAccessible = true }.get(this) as Map<String, String>
        set(value) { setHeaders(value) }
}

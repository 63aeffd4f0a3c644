// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.f.b is
// com.pusher.client.connection.ConnectionState, the real enum under its minified name.
package j.e.a.f

typealias b = com.pusher.client.connection.ConnectionState

// Stand-in for the app's minified build of pusher-java-client 1.8.x: j.e.a.e.c is
// com.pusher.client.channel.Channel; i() is isSubscribed().
package j.e.a.e

import com.pusher.client.channel.Channel

interface c : Channel {
    fun i(): Boolean
}

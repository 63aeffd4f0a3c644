package app.pusher

class PusherConnectionListener(val client : j.e.a.c) : j.e.a.f.a {

    /**
     * Every state change is logged. On DISCONNECTED, client.a(null) is called at once, with no
     * delay or limit, while PusherManager still holds this client (logout clears it).
     */
    override fun a(change: j.e.a.f.c) {
        v.a.a.a("PUSHER_VENDORS").a("CONNECTING -> state: ${change.a} ---> ${change.b}")
        // Reconnect when the connection drops, unless logout let go of this client
        if (j.e.a.f.b.DISCONNECTED == change.b && client === PusherManager.pusherClient)
            client.a(null)
    }

    override fun b(message: String?, code: String?, e: Exception?) {
        v.a.a.a("PUSHER_VENDORS").a("CONNECTING -> ERROR: message = $message")
        v.a.a.a("PUSHER_VENDORS").a("CONNECTING -> ERROR: code = $code")
    }

}

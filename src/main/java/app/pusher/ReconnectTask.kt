/*
 * Runs on a thread started by PusherChannelListener after an authentication failure, waiting 3000
 * ms and then calling PusherManager.subscribe() again. The single object is shared by all retry
 * threads and holds no state.
 */
package app.pusher

internal object ReconnectTask : java.lang.Runnable {
    override fun run() {
        try {
            // If the sleep is interrupted, the stack trace is printed and subscribe still runs,
            // only sooner.
            Thread.sleep(3000)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        PusherManager.subscribe()
    }
}

/*
 * Keeps one process-wide client in pusherClient, built by init from a stored domain and
 * KaluesProvider values, and subscribes it to a private channel named by a signed prefix plus
 * channelId. init must run before subscribe, which does nothing while pusherClient is null.
 * Subscribing binds a PusherChannelListener to appLeadEvent, and that listener parses each payload
 * into PusherBody and posts LabeledIndex and CallbackIdPair objects on the default EventBus. When
 * channel authentication fails, the listener counts the failure in retryCount and starts
 * ReconnectTask, which waits and calls subscribe again.
 */
package app.pusher

import android.content.Context
import android.preference.PreferenceManager
import android.util.Base64
import app.events.model.CallbackIdPair
import app.events.model.LabeledIndex
import com.google.gson.Gson
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.impl.PrivateChannelImpl
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.websocket.WebSocketConnection
import com.pusher.client.util.HttpAuthorizer
import net.wellavik.empresas.cpp.KaluesProvider
import net.wellavik.empresas.pusher.body.PusherBody
import org.greenrobot.eventbus.EventBus
import uk.co.weddingspot.empresas.BuildConfig
import uk.co.weddingspot.empresas.R
import timber.log.Timber

object PusherManager {

    /**
     * Built once by init; PusherConnectionListener compares its own client to this field by
     * identity before reconnecting.
     */
    var pusherClient: j.e.a.c? = null

    /*
     * Suffix of the private channel name
     */
    var channelId: String? = null

    /*
     * Subscription retry counter
     */
    var retryCount: Int? = null

    fun init(ctx: Context) {
        if (null == pusherClient) {

            val endPoint = StringBuilder()
                    .append("https://")
                    .append(
                            /*
                             * Domain read from the shared preferences, with a default
                             */
                            PreferenceManager.getDefaultSharedPreferences(ctx)
                                    .getString("App\$DomainApi", "api.vendorapp.example")
                                    ?: "api.vendorapp.example")
                    .append("/")
                    .append(KaluesProvider.apiAuthUser())
                    .append("/")
                    .append("1.2")
                    .append(KaluesProvider.pusherEndPoint()).toString()

            Timber.tag("PUSHER_VENDORS").d("INIT -> endPoint: $endPoint")

            with(KaluesProvider) {
                val authCreden = "${apiAuthUser()}:${apiAuthPassword()}"
                // The credentials are user:password, encoded as UTF-8 and then Base64 with
                // NO_WRAP, since a wrapped encoding would put line breaks into the header value;
                // the result follows the HTTP Basic scheme.
                val auth = "Basic " + Base64.encodeToString(authCreden.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

                // Channel authorization requests go to endPoint carrying this Basic header;
                // subscribe throws IllegalStateException if the options hold no authorizer.
                val endpointAuthorizer = HttpAuthorizer(endPoint)
                endpointAuthorizer.setHeaders(mapOf("Authorization" to auth))

                val cluster = ctx.getString(R.string.pusher_cluster)
                // The host comes from the cluster string resource, so a cluster of eu gives
                // ws-eu.pusher.com. Ports 80 and 443 are the plain and TLS WebSocket ports, and
                // setEncrypted(false) selects the plain one.
                val options = PusherOptions().apply {
                    setEncrypted(false)
                    setHost("ws-$cluster.pusher.com")
                    setWsPort(80)
                    setWssPort(443)
                    setAuthorizer(endpointAuthorizer)
                }

                /*
                 * Production key on production networks, otherwise the pre-production key
                 */
                val isProduction = BuildConfig.NETWORK == "api" || BuildConfig.NETWORK == "gpapi"
                // takeIf gives the production key only when isProduction is true and null
                // otherwise, so the elvis then calls pusherPreKey; pusherPrdKey is called in both
                // cases.
                val pusherKey = pusherPrdKey("uK").takeIf { isProduction } ?: pusherPreKey("uK")
                pusherClient = j.e.a.c(pusherKey, options)
            }
        }
    }

    /**
     * Each call either keeps an already subscribed channel of the same name, or replaces any entry
     * under that name with a fresh PrivateChannelImpl and a new listener. ReconnectTask calls this
     * again after authentication failures, and the exceptions thrown below reach whichever caller
     * is running it.
     */
    fun subscribe() {
        pusherClient
                ?.let {

                    // The name is the signed prefix followed by channelId; the string template
                    // writes a null channelId as the text null, so channelId needs to be set
                    // beforehand.
                    val channelId1 = "${KaluesProvider.pusherChannelSignedPrefix()}$channelId"

                    Timber.tag("PUSHER_VENDORS").d("INIT -> channelId: $channelId1")

                    val channelManager = it.c
                    // The combined name must start with private-, the form private channels use,
                    // or subscribe throws IllegalArgumentException before it changes anything.
                    if (!channelId1.startsWith("private-")) {
                        throw IllegalArgumentException("Private channels must begin with 'private-'")
                    }
                    // If an existing entry is subscribed, nothing changes. Otherwise any entry
                    // under this name is replaced.
                    val privateChannel = channelManager.a[channelId1]
                    if (null != privateChannel && privateChannel.isSubscribed) {
                        Timber.tag("PUSHER_VENDORS").d("SUBSCRIBING -> Already subscribed")
                    } else {

                        // Drop a stale subscription with the same name first
                        val previous = channelManager.a.remove(channelId1)
                        // The removed entry is passed to channelManager.b_3.c only while the
                        // connection, cast to WebSocketConnection, reports CONNECTED; otherwise it
                        // is only dropped from channelManager.a.
                        if (previous != null && (channelManager.c as WebSocketConnection).state == ConnectionState.CONNECTED) {
                            channelManager.b_3.c(j.e.a.e.f.c(channelManager, previous))
                        }

                        // A new listener for each subscription; it holds no state of its own, and
                        // retries go through the shared retryCount.
                        val listener = PusherChannelListener()
                        val events = arrayOf("appLeadEvent")
                        // The authorizer is read from it.a; when it is null this throws
                        // IllegalStateException instead of subscribing.
                        val authorizer = it.a.authorizer
                                ?: throw IllegalStateException("Cannot subscribe to a private or presence channel because no Authorizer has been set. Call PusherOptions.setAuthorizer() before connecting to Pusher")
                        val channel = PrivateChannelImpl(it.b_3, channelId1, authorizer, it.d)
                        if (channelManager.a.containsKey(channel.getName())) {
                            throw IllegalArgumentException("Already subscribed to a channel with name ${channel.getName()}")
                        }
                        // Only appLeadEvent is bound here; the else branch in onEvent covers any
                        // other name that arrives.
                        for (event in events) {
                            channel.bind(event, listener)
                        }
                        // Setting the event listener sends subscription success and authentication
                        // failure to the same listener, which is how failures reach the retry
                        // logic.
                        channel.setEventListener(listener)
                        // The channel is stored under its name before it goes to
                        // channelManager.b_3.c, so the next subscribe call finds it in the lookup
                        // above.
                        channelManager.a[channel.getName()] = channel
                        channelManager.b_3.c(j.e.a.e.f.b(channelManager, channel))
                    }
                }
    }

    /**
     * Listener that receives both the channel's events and its subscription callbacks:
     * authentication failures feed the retry loop, and appLeadEvent payloads become EventBus
     * posts.
     */
    internal class PusherChannelListener : PrivateChannelEventListener {
        override fun onAuthenticationFailure(exceptionMessage: String, e: Exception) {
            Timber.tag("PUSHER_VENDORS").d("SUBSCRIBING -> error = $exceptionMessage")

            try {
                // While retryCount is null, no retry starts and the maximum-retries line is
                // logged. Otherwise values 0 to 3 pass: starting from 0, successive failures move
                // it to 1, 2, 3 and 4, each starting ReconnectTask. The fifth failure sees 4 and
                // logs the maximum instead.
                retryCount?.takeIf { it <= 3 }?.let {
                    retryCount = it + 1

                    // Each retry runs ReconnectTask on a new thread, so the callback thread is not
                    // held up by its sleep.
                    Thread(ReconnectTask).start()
                    // Leaves onAuthenticationFailure so the maximum-retries message is logged only
                    // when no retry was started.
                    return
                }

                Timber.tag("PUSHER_VENDORS").d("SUBSCRIBING -> Unrecoverable error. Reached maximum retries!")

            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun onSubscriptionSucceeded(channelName: String) {
            Timber.tag("PUSHER_VENDORS").d("SUBSCRIBING -> OK = $channelName")
        }

        /**
         * Logs every event, then handles only appLeadEvent. The counter step and the callback step
         * each have their own try block, so a failure in one does not skip the other; parsing
         * errors reach the outer catch and are logged.
         */
        override fun onEvent(channelName: String, eventName: String, data: String) {

            Timber.tag("PUSHER_VENDORS").d("---------------------------------------")
            Timber.tag("PUSHER_VENDORS").d("*** Pusher Event...")
            Timber.tag("PUSHER_VENDORS").d("---------------------------------------")

            Timber.tag("PUSHER_VENDORS").d("EVENT -> channelName = $channelName")
            Timber.tag("PUSHER_VENDORS").d("EVENT -> eventName = $eventName")
            Timber.tag("PUSHER_VENDORS").d("EVENT -> data = $data")

            when {
                "appLeadEvent" == eventName -> {
                    try {

                        // Gson maps the JSON data onto PusherBody fields; malformed JSON throws
                        // and lands in the outer catch.
                        val obj = Gson().fromJson(
                                data,
                                PusherBody::class.java
                        )

                        Timber.tag("PUSHER_VENDORS").d("EVENT -> *** eventType = ${obj.eventType}")
                        Timber.tag("PUSHER_VENDORS").d("EVENT -> $obj")

                        try {
                            val counter = obj.counter
                            if (null != counter) {
                                // counter arrives as a string. For example, "12" with idLead set
                                // posts LabeledIndex(12, idLead), while a non-numeric value throws
                                // NumberFormatException, which is caught below, and nothing is
                                // posted.
                                val counterInt = Integer.parseInt(counter)

                                // Nothing is posted without idLead, even when the counter is
                                // valid.
                                obj.idLead?.let { idLead ->
                                    EventBus.getDefault().post(LabeledIndex(counterInt, idLead))
                                }
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }

                        try {
                            // An empty callback is treated like a missing one; a non-empty
                            // callback is posted as CallbackIdPair only when idLead is also
                            // present.
                            obj.callback
                                    ?.let {
                                        (if (it.isNotEmpty()) it else null)
                                                ?.let { cb ->
                                                    obj.idLead?.let { idLead ->
                                                        EventBus.getDefault().post(CallbackIdPair(cb, idLead))
                                                    }
                                                }
                                    }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }

                    } catch (e: Throwable) {
                        Timber.tag("PUSHER_VENDORS").d("EVENT -> handleMessagingEvent: ${e.localizedMessage}")
                    }
                }

                else -> {
                    Timber.tag("PUSHER_VENDORS").d("EVENT -> handleMessagingEvent: 'update' != '$eventName'")
                }
            }
        }
    }
}

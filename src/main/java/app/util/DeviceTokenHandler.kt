/*
 * Checks a pushed device token against the "[PRODUCTION]" Firebase app. It resolves that app,
 * requests the app's instance id asynchronously, and leaves it to TokenRegistrationListener to
 * register the token only when the two match.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import com.google.firebase.iid.FirebaseInstanceId
import timber.log.Timber

object DeviceTokenHandler {

    fun handleToken(context: Context, token: String) {
        Timber.tag("DEVICE_TOKEN").d("handleToken: %s", token)

        // If the lookup yields null, an IllegalStateException is thrown before any request is
        // made.
        val firebaseApp = synchronized(j.c.b.c.i) {
            j.c.b.c.k["[PRODUCTION]"] ?: run {
                val appNames = j.c.b.c.c()
                throw IllegalStateException(String.format("FirebaseApp with name %s doesn't exist. %s", "[PRODUCTION]",
                        if (appNames.isEmpty()) "" else "Available app names: " + TextUtils.join(", ", appNames)))
            }
        }
        val instanceId = FirebaseInstanceId.getInstance(firebaseApp)
        instanceId.instanceId.addOnCompleteListener(TokenRegistrationListener<Any>(token, context))
    }

}

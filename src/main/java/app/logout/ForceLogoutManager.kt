/*
 * Decides whether the user must be logged out, based on a remote-config timestamp in epoch
 * seconds. checkForceLogout reads the configured date. When the flag is on and that date has
 * passed, it compares the date with the one last stored in default shared preferences. A new date
 * is stored and then passed to the callback, so each distinct date triggers one logout.
 * markForcedLogout stores the current expired date after a logout made elsewhere, so a later check
 * with the same date does nothing.
 */
package app.logout

import android.content.Context
import android.preference.PreferenceManager
import app.config.ConfigHolder
import app.ui.SharedPrefsWriter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ForceLogoutManager(val context: Context, val remoteConfigManager: ConfigHolder): ForceLogoutHandler {

    private val forceLogoutPrefKey = "PREF_FORCE_LOGOUT_DATE"
    private val expirationDateKey = "EXPIRATION_DATE"

    override fun checkForceLogout(hasToLogoutENABLED: Boolean, onHasToLogout: (String) -> Unit) {

        val expirationDate = FirebaseRemoteConfig.getInstance().getString("force_logout_date")

        if (hasToLogoutENABLED && isExpired(expirationDate) ) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val preference = preferences.getString(forceLogoutPrefKey, "")
            // An empty stored default never equals an expired date, because an expired date must
            // parse as a number, so the first expired date always triggers.
            if (preference != expirationDate) {
                Timber.tag(expirationDateKey).d("Date expired! Logging out because are different expiration date ($preference & $expirationDate)")
                // Stored before invoking the callback, so any later check for this same date finds
                // a match and skips.
                SharedPrefsWriter.putString(context, forceLogoutPrefKey, expirationDate)
                onHasToLogout(expirationDate)
            } else {
                Timber.tag(expirationDateKey).d("Date expired! Not logging out because is same expiration date ($preference)")
            }
        }
    }

    override fun markForcedLogout(){
        val expirationDate = FirebaseRemoteConfig.getInstance().getString("force_logout_date")
        if (expirationDate.isNotEmpty() && isExpired(expirationDate)) {
            Timber.tag(expirationDateKey).d("Logout user & exists expirationDate in RemoteConfig. Mark in Preferences ($expirationDate)")
            SharedPrefsWriter.putString(context, forceLogoutPrefKey, expirationDate)
        }
    }

    /**
     * Treats the string as epoch seconds and requires the current time to be strictly greater.
     * With now at 1000 seconds, "999" gives true and "1000" gives false. Any value that fails to
     * parse lands in the catch and gives false.
     */
    fun isExpired(expirationDate: String): Boolean {
        try {
            val currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(Date().time)
            if (currentTimeInSeconds > expirationDate.toLong()) {
                return true
            }
        } catch (e: Throwable) {
        }
        return false
    }
}

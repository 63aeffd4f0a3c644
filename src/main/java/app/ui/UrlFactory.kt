/*
 * Builds the site's base HTTPS URL from a subdomain kept in default shared preferences.
 */
package app.ui

import android.content.Context
import android.preference.PreferenceManager

object UrlFactory {

    fun buildWebUrl(context: Context): String {

        val pref = PreferenceManager.getDefaultSharedPreferences(context)

        // Falls back to www when the key is unset.
        val subDomain = pref.getString("App\$DomainWeb", "www")
        val domain = "$subDomain.planner.example"

        val https = "https://"

        return "$https$domain/"
    }
}

/*
 * Resolves one redirect hop by sending a synchronous HEAD request with redirects turned off and
 * returning the Location header. A missing response, an empty or absent Location, or any exception
 * falls back to the input URL. execute() blocks the caller until the response arrives.
 */
package app.util

import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import net.wellavik.data_legacy.legacycode.api.DataService
import timber.log.Timber

object RedirectResolver {

    var dataService: DataService? = null

    fun resolveRedirect(urlString: String): String {
        try {
            // Setup
            val client = OkHttpClient()
            // With redirects off, a 3xx response comes back with its Location instead of being
            // followed.
            client.setFollowRedirects(false)
            // Submit request
            val request = Request.Builder().url(urlString)
                    .header("x-app-vendors-android", "2.3.1")
                    .header("x-app-vendors-android-version", OsVersionHolder.osVersion)
                    .header("x-app-vendors-android-customer-user-id", AndroidIdHolder.androidId)
                    .head().build()
            val response: Response? = client.newCall(request).execute()
            // Parse response
            return if (response != null) {
                // Location is returned as received and relative values are not resolved, so
                // "/home" comes back as "/home".
                response.header("Location")
                        ?.takeIf { it.isNotEmpty() }
                        ?: urlString
            } else {
                urlString
            }
        } catch (ex: Exception) {
            // The exception is logged and swallowed, and control falls through to return the input
            // URL.
            val logger = Timber.tag("LauncherVendorsAndroid")
            logger.d("Exception resolving URL")
        }
        return urlString
    }

}

/*
 * Contract for logging a request together with cookie state, and for syncing cookies for a URL.
 */
package app.util

interface CookiesManager {

    fun logRequest(method: String, url: String)

    fun syncCookies(url: String)

}

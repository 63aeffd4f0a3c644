/*
 * Copies session cookies held by the WebView CookieManager from site-two.example to
 * .site-three.example and logs cookie state. syncCookies reads the cookie string for
 * .site-two.example. If any of UV, EMP_ID, EMPL_ID, USER_TIPO or EMP_MODE is there with a value,
 * those keys are copied over. Otherwise all five are blanked on the target domain. A malformed
 * URL, a host outside site-two.example or an absent cookie string changes nothing.
 */
package app.util

import android.webkit.CookieManager
import java.net.MalformedURLException
import java.net.URL
import timber.log.Timber

class CookiesManagerImpl : CookiesManager {

    /**
     * Writes only debug log lines, the request method and URL followed by the cookies of fixed
     * hosts, and changes no cookie state.
     */
    override fun logRequest(method: String, url: String) {
        var logger = Timber.tag("WProCookiesManager")
        logger.d("$method: $url")
        logger = Timber.tag("WProCookiesManager")
        logger.d("Current cookies %s are: %s", "m.site-one.example", CookieManager.getInstance().getCookie("m.site-one.example"))
        logger = Timber.tag("WProCookiesManager")
        logger.d("Current cookies %s are: %s", "www.site-one.example", CookieManager.getInstance().getCookie("www.site-one.example"))
        logger = Timber.tag("WProCookiesManager")
        logger.d("Current cookies %s are: %s", "m.site-one.example", CookieManager.getInstance().getCookie("m.site-one.example"))
        logger = Timber.tag("WProCookiesManager")
        logger.d("Current cookies go.site-two.example are: %s", CookieManager.getInstance().getCookie("go.site-two.example"))

        logger = Timber.tag("WProCookiesManager")
        logger.d("============================================")
    }

    override fun syncCookies(url: String) {
        try {
            val domain = URL(url).host;
            // This is a substring test, so a host such as go.site-two.example also matches.
            if (domain.contains("site-two.example")) {
                val cookieString = CookieManager.getInstance().getCookie(".site-two.example")
                // getCookie gives null when the domain has no cookies, and in that case nothing is
                // copied or cleared.
                if (cookieString != null) {
                    // Splitting on ";" leaves a leading space on each pair, which is trimmed
                    // later; dropLastWhile removes trailing empties, so "UV=x;" gives just
                    // ["UV=x"].
                    val cookies = cookieString.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // For example "UV=abc; X=1" finds UV and copies UV=abc, while "X=1" finds
                    // nothing and blanks all five keys.
                    if (hasSessionCookie(cookies)) {
                        storeCookies(cookies)
                    } else {
                        // Blanking writes "UV=" with an empty value rather than removing the
                        // cookie.
                        setCookie("UV", "");
                        setCookie("EMP_ID", "");
                        setCookie("EMPL_ID", "");
                        setCookie("USER_TIPO", "");
                        setCookie("EMP_MODE", "");
                    }
                }
            }
        } catch (e: MalformedURLException) {
            // Ignore...
        }
    }

    private fun storeCookies(cookies: Array<String>) {
        for (cookie in cookies) {
            // Trimming every char up to ' ' strips spaces and control characters around the pair.
            val trimmedCookie = cookie.trim { it <= ' ' }
            // Split at the first "=" only, so "UV=a=b" stores "a=b".
            // "UV=" splits into one part and is skipped.
            val delimiter = trimmedCookie.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // Only the five known keys are copied and other pairs are ignored; a repeated key is
            // set again, so its last value is the one kept.
            if (delimiter.size > 1 && delimiter[0] == "UV") {
                setCookie("UV", delimiter[1])
                val logger = Timber.tag("WProCookiesManager")
                logger.d("Doing transition to login!!")
            } else if (delimiter.size > 1 && delimiter[0] == "EMP_ID") {
                setCookie("EMP_ID", delimiter[1])
            } else if (delimiter.size > 1 && delimiter[0] == "EMPL_ID") {
                setCookie("EMPL_ID", delimiter[1])
            } else if (delimiter.size > 1 && delimiter[0] == "USER_TIPO") {
                setCookie("USER_TIPO", delimiter[1])
            } else if (delimiter.size > 1 && delimiter[0] == "EMP_MODE") {
                setCookie("EMP_MODE", delimiter[1])
            }
        }
    }

    /**
     * Returns true as soon as any of the five keys appears with a non-empty value, since the loop
     * stops at the first match and only the OR of the flags is returned.
     */
    private fun hasSessionCookie(cookies: Array<String>): Boolean {

        var uv = false
        var empId = false
        var emplId = false
        var user_tipo = false
        var emp_mode = false
        for (cookie in cookies) {
            val trimmedCookie = cookie.trim { it <= ' ' }
            // Unlike storeCookies this split has no limit, but "UV=a=b" still counts because it
            // gives more than one part; "UV=" gives only ["UV"] and does not count.
            val delimiter = trimmedCookie.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (delimiter.size > 1 && delimiter[0] == "UV") {
                val logger = Timber.tag("WProCookiesManager")
                logger.d("Doing transition to logout!!")
                uv = true
                break
            } else if (delimiter.size > 1 && delimiter[0] == "EMP_ID") {
                empId = true
                break
            } else if (delimiter.size > 1 && delimiter[0] == "EMPL_ID") {
                emplId = true
                break
            } else if (delimiter.size > 1 && delimiter[0] == "USER_TIPO") {
                user_tipo = true

                break
            } else if (delimiter.size > 1 && delimiter[0] == "EMP_MODE") {
                emp_mode = true
                break
            }
        }
        return uv || empId || emplId || user_tipo || emp_mode
    }

    private fun setCookie(cookiename: String, cookievalue: String) {
        // Every value goes to .site-three.example with a matching domain attribute, whatever
        // domain it was read from.
        CookieManager.getInstance().setCookie(".site-three.example", "$cookiename=$cookievalue; domain=.site-three.example");
    }


}

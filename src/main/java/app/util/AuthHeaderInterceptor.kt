/*
 * Retrofit interceptor that adds the same headers to each request it sees: JSON accept, HTTP Basic
 * auth from the credentials string, the current user's user agent, a Cookie header rebuilt from
 * SessionHelper values, and app, OS version and ANDROID_ID identifiers.
 */
package app.util

import android.util.Base64
import app.session.SessionHelper
import retrofit.RequestInterceptor

class AuthHeaderInterceptor(private val credentials: String) : RequestInterceptor {

    override fun intercept(facade: RequestInterceptor.RequestFacade) {
        // NO_WRAP keeps the Base64 text on one line, because a line break would end the header;
        // for example credentials "a:b" give "Basic YTpi".
        val baseAuth = "Basic " + Base64.encodeToString(credentials.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        val user = SessionHelper.currentUser
        facade.addHeader("Accept", "application/json")
        facade.addHeader("Authorization", baseAuth)
        facade.addHeader("User-Agent", user.userAgent)

        // A missing EMPL_ID cookie counts as "0", and "0" means the EMPL_ID pair is left out of
        // the Cookie header.
        val emp_cookie: String = SessionHelper.getCookieValue("EMPL_ID") ?: "0"
        if (emp_cookie != "0") {
            facade.addHeader("Cookie", "UV=" + SessionHelper.getCookieValue("UV") + ";EMP_ID=" + SessionHelper.getCookieValue("EMP_ID") + ";EMPL_ID=" + emp_cookie + ";USER_TIPO=" + SessionHelper.getCookieValue("USER_TIPO") + ";PHPSESSID=" + SessionHelper.getCookieValue("PHPSESSID"))
        }
        else {
            facade.addHeader("Cookie", "UV=" + SessionHelper.getCookieValue("UV") + ";EMP_ID=" + SessionHelper.getCookieValue("EMP_ID") + ";USER_TIPO=" + SessionHelper.getCookieValue("USER_TIPO") + ";PHPSESSID=" + SessionHelper.getCookieValue("PHPSESSID"))
        }

        facade.addHeader("x-app-vendors-android","2.3.1");
        facade.addHeader("x-app-vendors-android-version",OsVersionHolder.osVersion);
        facade.addHeader("x-app-vendors-android-customer-user-id",AndroidIdHolder.androidId)
    }
}

/*
 * Runs on the UI thread to pass a push notification into the web page. If the current fragment's
 * web view shows the company pushes path, it builds a call to a page-side JavaScript callback and
 * evaluates it. The message, user id and type become quoted arguments, each escaped by the private
 * helper.
 */
package app.main.support

import app.util.UrlPaths
import app.web.client.WebViewFragment
import net.wellavik.empresas.screens.main.MainActivity

class JsNotificationRunnable(private val activity: MainActivity,
                             private val message: String?,
                             private val userId: String?,
                             private val notificationType: String?) : Runnable {
    override fun run() {
        with(activity) {
            // The cast assumes the current fragment is a WebViewFragment. A null binding,
            // observable or url makes the comparison false, so no script is sent.
            if ((getCurrentFragment() as WebViewFragment)
                            .binding
                            ?.webViewObservable
                            ?.url
                            ?.contains(UrlPaths.companyUrlPushesPath) == true) {
                // Arguments are escaped so they stay inside the script's string literals
                var msgText = "app_empresas_notification_users_callback(\'"
                msgText += escapeForJs(message)
                msgText += "\', \'${escapeForJs(this@JsNotificationRunnable.userId)}\',\'${escapeForJs(notificationType)}\');"
                (getCurrentFragment() as WebViewFragment).binding?.webViewObservable?.evaluateScript(msgText)
            }
        }
    }
}

/**
 * Backslashes are escaped first so the backslashes added later for quotes and newlines are not
 * doubled. For example, it's becomes it\'s. A null input returns null, which the caller's string
 * concatenation writes as the text null.
 */
private fun escapeForJs(text: String?): String? =
        text?.replace("\\", "\\\\")?.replace("'", "\\'")?.replace("\"", "\\\"")?.replace("\n", "\\n")

/*
 * A WebView that can be inflated from layout XML and runs JavaScript strings without receiving
 * their results.
 */
package net.wellavik.empresas.helpers

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ObservableWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    fun evaluateScript(javascript: String) {
        evaluateJavascript(javascript, null)
    }
}

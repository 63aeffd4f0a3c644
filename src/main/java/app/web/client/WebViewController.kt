/*
 * Declares the page-state, title, error and URL notification calls a web page presenter answers,
 * plus login-state requests answered through a MutableLiveData holder and PageLoadListener
 * registration.
 */
package app.web.client

import android.graphics.Bitmap
import android.webkit.WebView
import app.store.model.Holder
import androidx.lifecycle.MutableLiveData

interface WebViewController {
    fun getState(): Int
    fun isBusy(): Boolean
    fun getUrl(): String?
    fun reset()
    fun setErrorMessage(message: String?)
    fun setTitle(title: String)
    fun onUrlChanged(url: String)
    fun onPageStarted(view: WebView, url: String, favicon: Bitmap?)
    fun onOverrideUrl(url: String?)
    fun requestLoginState(callback: MutableLiveData<Holder<Boolean>>)
    fun setListener(listener: PageLoadListener?)
}

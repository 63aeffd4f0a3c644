/*
 * Declares what the main screen exposes to its helpers: its context and activity, the tab host
 * with its web view fragments, tab selection, titles, a refresh, the menu list and header view, a
 * loading indicator, the upload controller and the current enquiries tab URL.
 */
package app.main.support

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ListView
import app.ui.menu.ProfileHeaderView
import app.web.client.WebViewFragment
import net.wellavik.empresas.helpers.MaterialTabHost

interface MainScreenView {
    fun getViewContext(): Context
    fun getActivity(): Activity
    fun getContainer(): ViewGroup
    fun getTabHost(): MaterialTabHost
    fun getTabCount(): Int
    fun getItems(): List<WebViewFragment>
    fun selectTab(position: Int)
    fun getScreenTitle(): String
    /**
     * UploadCallback sets this title from the presenter's return URL on failure and from the
     * server's callback text on success.
     */
    fun setTitle2(title: String)
    fun refresh()
    fun getViewModel(): ProfileHeaderView
    fun getListView(): ListView
    fun showLoading()
    fun hideLoading()
    fun getUploadController(): UploadController
    fun getCurrentUrlEnquiriesTab(): String?
}

/*
 * Declares the tab-host operations for visibility, reloading, titles, loading state and header
 * progress.
 */
package app.web.client

interface BrowserTabs {
    fun isEnabled(): Boolean
    fun refresh()
    fun reload()
    val currentTitle: String?
    val subtitle: String?
    fun showLoading()
    fun hide()
    fun show()
    fun dismiss()
    fun setProgress(progress: Int)
    fun setHeaderTitle(title: String)
}

/*
 * Callback pair for page load start and finish, registered through WebViewController.setListener.
 */
package app.web.client

interface PageLoadListener {
    fun onStart()
    fun onFinish()
}

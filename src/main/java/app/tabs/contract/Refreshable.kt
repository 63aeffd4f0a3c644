/*
 * Contract for something that can reload its content on request; RefreshableFragment implements
 * it.
 */
package app.tabs.contract

interface Refreshable {
    fun refresh()
}

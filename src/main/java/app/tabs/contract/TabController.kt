/*
 * Contract for a tab that, besides the enabled and visible checks from NavState, can be reset and
 * switched into or out of a loading state.
 */
package app.tabs.contract

import app.nav.base.NavState

interface TabController : NavState {
    fun reset()
    fun setLoading(loading: Boolean)
}

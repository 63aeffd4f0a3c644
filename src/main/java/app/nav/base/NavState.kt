/*
 * Contract for asking whether a navigation element is enabled and whether it is visible;
 * TabController extends it.
 */
package app.nav.base

interface NavState {
    fun isEnabled() : Boolean
    fun isVisible() : Boolean
}

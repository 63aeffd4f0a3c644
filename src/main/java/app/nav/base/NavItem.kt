/*
 * Marker type for the entries kept in FragmentStack, which casts each one to Fragment when it
 * removes or shows it.
 */
package app.nav.base

interface NavItem

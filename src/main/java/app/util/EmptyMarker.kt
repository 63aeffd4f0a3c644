/*
 * A class with no members, so its instances carry only their type.
 */
package app.util

class EmptyMarker

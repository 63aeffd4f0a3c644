/*
 * Holds one process-wide mutable flag, false until some code sets it.
 */
package app.util

object StaticFlags {

    var enabled = false

}

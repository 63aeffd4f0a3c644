/*
 * Adapts a Kotlin function to Runnable; run just invokes it.
 */
package app.util

class FunctionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}

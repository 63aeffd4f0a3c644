/*
 * Adapts a Kotlin error callback to an RxJava Throwable consumer.
 */
package app.webview

import io.reactivex.functions.Consumer

class ErrorConsumer(private val onError: (Throwable) -> Unit) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        onError(t)
    }
}

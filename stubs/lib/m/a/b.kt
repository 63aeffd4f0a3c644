// Stand-in for the app's minified build of RxJava 2: m.a.b is io.reactivex.CompletableEmitter, wrapping the real
// emitter; a() is onComplete().
package m.a

import io.reactivex.CompletableEmitter

class b(private val emitter: CompletableEmitter) {

    fun a() {
        emitter.onComplete()
    }
}

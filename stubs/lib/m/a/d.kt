// Stand-in for the app's minified build of RxJava 2: m.a.d is io.reactivex.CompletableOnSubscribe; a(emitter) is
// subscribe(emitter), so an implementation can be given to the real Completable.create.
package m.a

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

interface d : CompletableOnSubscribe {

    fun a(emitter: b)

    override fun subscribe(emitter: CompletableEmitter) {
        a(b(emitter))
    }
}

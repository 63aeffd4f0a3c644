// Stand-in for the app's minified build of greenrobot EventBus: t.b.a.c is org.greenrobot.eventbus.EventBus;
// b() is getDefault(), f(event) is post(event). It hands on to the real default bus, the one subscribers register on.
package t.b.a

import org.greenrobot.eventbus.EventBus

class c(private val bus: EventBus) {

    fun f(event: Any) {
        bus.post(event)
    }

    companion object {
        private val default by lazy { c(EventBus.getDefault()) }

        @JvmStatic
        fun b(): c = default
    }
}

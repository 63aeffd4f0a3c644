package app.store.model

import core.model.Resource

/**
 * A value posted through LiveData; ready marks it as already handled.
 */
class Holder<T>(val value: T) : Resource<Any>() {
    var ready = false
}

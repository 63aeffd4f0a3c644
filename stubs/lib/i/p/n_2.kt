// Stand-in for the app's minified build of androidx.lifecycle: i.p.n_2 is androidx.lifecycle.MutableLiveData;
// h(value) is setValue(value).
package i.p

import androidx.lifecycle.MutableLiveData

open class n_2<T> : MutableLiveData<T>() {

    fun h(value: T) {
        setValue(value)
    }
}

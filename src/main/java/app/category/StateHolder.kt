/*
 * Reads see only values already dispatched, so a read right after a set may return the old value.
 */
package app.category

import androidx.lifecycle.MutableLiveData

/** Writable side of a screen state that the loaders set from a background thread: values are posted to main. */
class StateHolder<T> {
    val live = MutableLiveData<T>()

    var value: T?
        get() = live.value
        set(value) = live.postValue(value)
}

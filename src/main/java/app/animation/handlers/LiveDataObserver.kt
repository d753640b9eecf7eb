/*
 * Adapts a plain function to a LiveData observer, passing every emitted value, null included,
 * straight through.
 */
package app.animation.handlers

import androidx.lifecycle.Observer

/** Hands each LiveData value to [callback]; [kind] only tells the call sites apart. */
class LiveDataObserver(kind: Int, private val callback: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}

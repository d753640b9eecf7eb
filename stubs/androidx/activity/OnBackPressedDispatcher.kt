// Stand-in for AndroidX Activity's back-press dispatching (AAR, not linkable here).
package androidx.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

abstract class OnBackPressedCallback(enabled: Boolean) {
    var isEnabled = enabled
    /**
     * Holds only the last removal hook, so a callback added twice is dropped from one list on
     * remove(); in AndroidX, remove() drops every registration.
     */
    internal var onRemove: (() -> Unit)? = null
    fun remove() { onRemove?.invoke() }
    abstract fun handleOnBackPressed()
}

class OnBackPressedDispatcher(private val fallback: Runnable?) {
    private val callbacks = ArrayList<Pair<OnBackPressedCallback, LifecycleOwner>>()

    fun addCallback(owner: LifecycleOwner, callback: OnBackPressedCallback) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val entry = callback to owner
        callbacks.add(entry)
        callback.onRemove = { callbacks.remove(entry) }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_DESTROY) callback.remove() })
    }

    fun onBackPressed() {
        callbacks.lastOrNull { it.first.isEnabled && it.second.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
            ?.first?.handleOnBackPressed() ?: fallback?.run()
    }
}

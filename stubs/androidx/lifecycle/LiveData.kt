// Stand-in for AndroidX lifecycle-livedata (AAR, not linkable here).
package androidx.lifecycle

import android.os.Handler
import android.os.Looper

fun interface Observer<T> {
    fun onChanged(value: T)
}

open class LiveData<T> {
    private val observers = LinkedHashMap<Observer<in T>, Wrapper>()
    private var data: Any? = NOT_SET
    private var version = -1

    constructor()
    constructor(value: T) { data = value; version = 0 }

    private inner class Wrapper(val observer: Observer<in T>, val owner: LifecycleOwner) : LifecycleEventObserver {
        var seen = -1
        var active = false
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            val state = source.lifecycle.currentState
            if (state == Lifecycle.State.DESTROYED) return removeObserver(observer)
            active = state.isAtLeast(Lifecycle.State.STARTED)
            notify(this)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun notify(w: Wrapper) {
        if (!w.active || w.seen >= version) return
        w.seen = version
        w.observer.onChanged(data as T)
    }

    @Suppress("UNCHECKED_CAST")
    open var value: T?
        get() = if (data === NOT_SET) null else data as T
        set(v) {
            // Off the main thread this posts the value instead, where AndroidX throws
            // IllegalStateException.
            if (Looper.myLooper() != Looper.getMainLooper()) { postValue(v); return }
            data = v
            version++
            observers.values.toList().forEach { notify(it) }
        }

    /**
     * Posts every call, where AndroidX keeps only the latest pending value.
     */
    open fun postValue(value: T?) { Handler(Looper.getMainLooper()).post { this.value = value } }

    open fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A repeated observer is ignored even with another owner, where AndroidX throws.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED || observer in observers) return
        val w = Wrapper(observer, owner)
        observers[observer] = w
        owner.lifecycle.addObserver(w)
    }

    open fun removeObserver(observer: Observer<in T>) {
        val w = observers.remove(observer) ?: return
        w.owner.lifecycle.removeObserver(w)
        w.active = false
    }

    private companion object { val NOT_SET = Any() }
}

open class MutableLiveData<T> : LiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)
}

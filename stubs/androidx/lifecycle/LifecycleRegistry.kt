// Stand-in for AndroidX lifecycle-runtime's LifecycleRegistry (AAR, not linkable here).
package androidx.lifecycle

class LifecycleRegistry(private val owner: LifecycleOwner) : Lifecycle() {
    private class Entry(val observer: LifecycleEventObserver, var state: State)
    private val entries = LinkedHashMap<LifecycleObserver, Entry>()
    private var state = State.INITIALIZED

    override var currentState: State
        get() = state
        set(value) { state = value; sync() }

    fun handleLifecycleEvent(event: Event) { currentState = event.targetState }

    override fun addObserver(observer: LifecycleObserver) {
        if (observer in entries) return
        entries[observer] = Entry(Lifecycling.lifecycleEventObserver(observer),
            if (state == State.DESTROYED) State.DESTROYED else State.INITIALIZED)
        sync()
    }

    override fun removeObserver(observer: LifecycleObserver) { entries.remove(observer) }

    private fun sync() {
        // Observers are walked in insertion order both ways, where AndroidX moves them down in
        // reverse order and requires the main thread.
        for ((key, e) in entries.entries.toList()) {
            while (entries[key] === e && e.state != state) {
                val event = (if (e.state < state) Event.upFrom(e.state) else Event.downFrom(e.state)) ?: break
                e.state = event.targetState
                e.observer.onStateChanged(owner, event)
            }
        }
    }
}

// Stand-in for AndroidX lifecycle-process's ProcessLifecycleOwner (AAR, not linkable here).
package androidx.lifecycle

class ProcessLifecycleOwner private constructor() : LifecycleOwner {
    private val registry = LifecycleRegistry(this).apply { handleLifecycleEvent(Lifecycle.Event.ON_CREATE) }
    private var started = 0
    private var resumed = 0
    override val lifecycle: Lifecycle get() = registry

    companion object {
        private val owner = ProcessLifecycleOwner()

        @JvmStatic
        fun get(): LifecycleOwner = owner

        internal fun onActivity(e: Lifecycle.Event) = with(owner) {
            when (e) {
                Lifecycle.Event.ON_START -> if (started++ == 0) registry.handleLifecycleEvent(e)
                Lifecycle.Event.ON_RESUME -> if (resumed++ == 0) registry.handleLifecycleEvent(e)
                // Pause and stop reach the registry as soon as a count hits zero, where AndroidX
                // waits a short delay so configuration changes do not stop the process owner.
                Lifecycle.Event.ON_PAUSE -> if (--resumed == 0) registry.handleLifecycleEvent(e)
                Lifecycle.Event.ON_STOP -> if (--started == 0) registry.handleLifecycleEvent(e)
                else -> {}
            }
        }
    }
}

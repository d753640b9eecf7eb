// Stand-in for AndroidX lifecycle-service's LifecycleService (AAR, not linkable here).
package androidx.lifecycle

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Delivers events at once on the calling thread, where AndroidX posts them to the front of the
 * main looper's queue.
 */
open class LifecycleService : Service(), LifecycleOwner {
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry

    override fun onCreate() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun onStart(intent: Intent?, startId: Int) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        @Suppress("DEPRECATION") super.onStart(intent, startId)
    }

    override fun onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }
}

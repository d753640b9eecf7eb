/*
 * Holds the invalidation service's remote callbacks, and when a callback's process dies, removes
 * its Int cookie from the service's b.
 */
package app.database

import android.os.RemoteCallbackList
import androidx.room.MultiInstanceInvalidationService

class ObserverCallbackList(val service: MultiInstanceInvalidationService) :
    RemoteCallbackList<InvalidationCallback>() {
    override fun onCallbackDied(callback: InvalidationCallback, cookie: Any) {
        service.b.remove(cookie as Int)
    }
}

/*
 * Shared base for view models that need the application context, settings and a readiness flag.
 */
package base

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import settings.UpdateSettings

/** View model of the ad code: application context, settings and network state. */
open class BaseViewModel(application: Application, protected val settings: UpdateSettings) : AndroidViewModel(application) {
    val appContext: Context = application
    var isInitialized = false
        protected set

    /** Called when a network becomes available. */
    open fun onNetworkAvailable() {
        // Nothing here resets the flag; an override must call super to keep setting it.
        isInitialized = true
    }
}

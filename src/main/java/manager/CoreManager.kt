/*
 * A static, mutable slot pairing a Context with UpdateSettings; instance stays null until
 * something assigns it.
 */
package manager

import android.content.Context
import settings.UpdateSettings

/** The SDK core: application context and its settings; one per process. */
class CoreManager(val context: Context, val settings: UpdateSettings) {
    companion object {
        var instance: CoreManager? = null
    }
}

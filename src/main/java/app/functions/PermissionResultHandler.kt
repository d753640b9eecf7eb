/*
 * Function object for permission callbacks that writes the kind and the outcome to logcat and
 * changes no state.
 */
package app.functions

import android.util.Log

/** Result of a runtime permission request; the app goes on either way, so it is only logged. */
class PermissionResultHandler(private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        Log.i("Permission", "request $kind granted=$granted")
    }
}

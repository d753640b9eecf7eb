// Stand-in for AndroidX core ActivityCompat (AAR, not linkable here).
package androidx.core.app

import android.app.Activity

/**
 * Forwards straight to Activity.requestPermissions with no check for null or empty names, where
 * AndroidX throws IllegalArgumentException.
 */
object ActivityCompat {
    @JvmStatic fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        activity.requestPermissions(permissions, requestCode)
}

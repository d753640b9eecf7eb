/*
 * Relaunch helper; if the package has no launcher entry, the intent is null and nothing starts.
 */
package app.launcher

import android.app.Activity

object ActivityLauncher {
    /** Starts the app again from its launcher entry, in the app's own task. */
    fun launch(activity: Activity) {
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let { activity.startActivity(it) }
    }
}

/*
 * The callback runs in the activity's lifecycleScope once the activity is at least STARTED; if the
 * activity is destroyed first, it never runs.
 */
package startup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import bridges.StartupCallback

/** The startup sequence of the splash screen: nothing to gather here, so it hands over once the screen is started. */
object StartupFlow {
    fun run(activity: AppCompatActivity, callback: StartupCallback) {
        activity.lifecycleScope.launchWhenStarted { callback.run() }
    }
}

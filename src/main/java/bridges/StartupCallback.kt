/*
 * Hands control from the splash to SessionManager.launch, flagged as coming from the splash and
 * not as a manual start.
 */
package bridges

import androidx.appcompat.app.AppCompatActivity
import app.core.SessionManager

/** Kind 4: the splash screen is done; the session manager opens the next screen. */
class StartupCallback(private val kind: Int, private val sessionManager: SessionManager, private val activity: AppCompatActivity) : Runnable {
    override fun run() {
        sessionManager.launch(activity, fromSplashScreen = true, manualStart = false)
    }
}

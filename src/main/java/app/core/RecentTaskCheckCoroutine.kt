/*
 * Reads the top activity of the app's first task; unless the session manager reports that class as
 * in the foreground and ads on start are enabled, it schedules a ResumeAdCoroutine. A set
 * skipAppOpenOnce flag uses up one such start without an ad and is cleared.
 */
package app.core

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

internal class RecentTaskCheckCoroutine(
    private val sessionManager: SessionManager,
    private val context: Context,
    val activity: Activity
) {
    suspend operator fun invoke() {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.appTasks
        // No task or no top activity gives a null class name, which is passed on as is.
        val topActivity = tasks.firstOrNull()?.taskInfo?.topActivity
        val className = topActivity?.className
        if (sessionManager.isActivityInForeground(context, className)) {
            return
        }
        if (sessionManager.settingsRepository.shouldShowAdOnStart()) {
            if (sessionManager.skipAppOpenOnce) {
                sessionManager.skipAppOpenOnce = false
            } else {
                val host = activity as AppCompatActivity
                host.lifecycleScope.launchWhenCreated {
                    ResumeAdCoroutine(host, sessionManager, null, false).invoke()
                }
            }
        }
    }
}

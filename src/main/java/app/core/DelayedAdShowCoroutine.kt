/*
 * Waits on the settings repository's pre-ad delay step, then starts the session manager's ad flow
 * through AnalyticsAdHelper.showAd for the given activity.
 */
package app.core

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

internal class DelayedAdShowCoroutine(
    private val sessionManager: SessionManager,
    val activity: Activity
) {
    suspend operator fun invoke() {
        val repository = sessionManager.settingsRepository
        repository.delayBeforeAdShow(0)
        AnalyticsAdHelper.showAd(activity as AppCompatActivity)
    }
}

/*
 * Gates an app-open ad: it shows only when the session manager allows it for showOnStart and this
 * is not the first start; otherwise adChannel emits once.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import app.ads.AppOpenAdManager

internal class AdGateCoroutine(
    private val activity: AppCompatActivity,
    private val showOnStart: Boolean
) {
    suspend operator fun invoke() {
        val manager = SessionManagerProvider.getInstance(activity)
        if (manager.shouldShowAd(showOnStart)) {
            if (!manager.isFirstStart(activity)) {
                AppOpenAdManager.showAppOpenAd(activity, false)
                return
            }
        }
        AnalyticsAdHelper.adChannel.emit(Unit)
    }
}

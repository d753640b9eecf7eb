/*
 * Suspend wrapper that asks the session gate whether an ad may show and requests one if so. It
 * then always runs the completion callback, without waiting for the ad to load.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import app.ads.AppOpenAdManager

/** Shows the app-open ad when the session allows it, then runs [onDone]. */
internal class ResumeAdCoroutine(
    private val activity: AppCompatActivity,
    private val sessionManager: SessionManager,
    private val onDone: (() -> Unit)?,
    private val force: Boolean
) {
    suspend operator fun invoke() {
        if (sessionManager.shouldShowAd(force)) AppOpenAdManager.showAppOpenAd(activity, force)
        onDone?.invoke()
    }
}

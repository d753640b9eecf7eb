/*
 * Shows the rate-us prompt in one of three modes and reports completion through onDone. The saved
 * status picks the mode: a rated app goes straight to onDone, REVIEW forces the in-app review, and
 * any other status uses the given mode or else the saved one. Each prompt shown is logged with its
 * mode name and recorded through markRateUsShown.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.review.ReviewManagerFactory
import com.zendavia.jedy_core_sdk.data.models.RateUsMode
import com.zendavia.jedy_core_sdk.data.models.RateUsStatus
import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment

internal class RateUsDialogCoroutine(
    private val sessionManager: SessionManager,
    private val onDone: (() -> Unit)?,
    private val mode: RateUsMode?,
    private val activity: AppCompatActivity
) {
    suspend operator fun invoke() {
        val repository = sessionManager.settingsRepository
        // Example: status REVIEW with mode DIALOG still gives IN_APP_REVIEW, because the passed
        // mode is used only in the else branch.
        val finalMode = when (repository.getRateUsStatus()) {
            RateUsStatus.RATED -> {
                onDone?.invoke()
                return
            }
            RateUsStatus.REVIEW -> RateUsMode.IN_APP_REVIEW
            else -> mode ?: repository.getSavedRateUsMode()
        }
        AnalyticsAdHelper.logParamEvent("rateus_show_dialog", "mode", finalMode.name)

        when (finalMode) {
            RateUsMode.IN_APP_REVIEW -> {
                val reviewManager = ReviewManagerFactory.create(activity.applicationContext ?: activity)
                val task = reviewManager.requestReviewFlow()
                // The listener runs whether or not the request succeeded, so the counter, onDone
                // and the shown mark all happen even when no review flow launches.
                task.addOnCompleteListener {
                    if (it.isSuccessful) reviewManager.launchReviewFlow(activity, it.result)
                    repository.incrementInAppReviewRequestCount()
                    onDone?.invoke()
                    sessionManager.markRateUsShown(activity)
                }
            }
            RateUsMode.DIALOG -> {
                val fm = activity.supportFragmentManager
                val tag = RateUsDialogFragment.TAG
                // Reusing a fragment found by tag and skipping show when it is already added stops
                // a repeated call from stacking a second dialog; the dismiss callback is still
                // replaced. Here onDone runs only on dismiss, while the shown mark is set at once.
                var dialog = fm.findFragmentByTag(tag) as? RateUsDialogFragment
                if (dialog == null) {
                    dialog = RateUsDialogFragment()
                }
                dialog.onDismissCallback = onDone
                if (!dialog.isAdded) {
                    dialog.show(fm, tag)
                }
                sessionManager.markRateUsShown(activity)
            }
            RateUsMode.BOTTOM_SHEET -> {
                val fm = activity.supportFragmentManager
                val tag = RateUsBottomSheetDialogFragment.TAG
                var sheet = fm.findFragmentByTag(tag) as? RateUsBottomSheetDialogFragment
                if (sheet == null) {
                    sheet = RateUsBottomSheetDialogFragment()
                }
                sheet.onDismissCallback = onDone
                if (!sheet.isAdded) {
                    sheet.show(fm, tag)
                }
                sessionManager.markRateUsShown(activity)
            }
        }
    }
}

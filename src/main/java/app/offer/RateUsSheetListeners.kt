/*
 * Listeners for the rate-us bottom sheet: a secondary button that closes it and may record a final
 * answer, the rating bar that enables the rate button, and the rate button that routes by star
 * count. Answers land in JedyDataStore's rateUsStatus, and every path ends in sheet.dismiss.
 */
package app.offer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RatingBar
import androidx.lifecycle.lifecycleScope
import app.core.AnalyticsAdHelper
import app.core.SessionManager
import app.settings.update.RateUsViewModel
import com.zendavia.jedy_core_sdk.data.models.RateUsAction
import com.zendavia.jedy_core_sdk.data.models.RateUsStatus
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.JedyDataStore
import com.zendavia.jedy_core_sdk.databinding.RateUsSheetBinding
import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment

/** kind 0 is "not now" (just close); 1 is "never" (stored like a rating, so the prompt stops). */
internal class RateUsButtonListener(private val sheet: RateUsBottomSheetDialogFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            // updateData runs synchronously on the click and publishes the new status before the
            // sheet is dismissed.
            JedyDataStore.get(sheet.getActivityContext()).updateData { it.copy(rateUsStatus = RateUsStatus.RATED) }
        }
        sheet.dismiss()
    }
}

/** The rate button works once at least one star is chosen. */
internal class RateUsRatingListener(private val sheet: RateUsBottomSheetDialogFragment) :
    RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        sheet.requireBinding().rateButton.isEnabled = rating > 0f
    }
}

/** Four or five stars open the store page; fewer open a feedback mail (FeedbackEmailCoroutine). */
internal class RateUsSheetRateListener(
    private val binding: RateUsSheetBinding,
    private val sheet: RateUsBottomSheetDialogFragment,
    private val viewModel: RateUsViewModel,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // launchWhenStarted waits while the sheet's view is below STARTED and is cancelled when
        // that view is destroyed, so a click during teardown may do nothing.
        sheet.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // The threshold is inclusive: 4 and 5 stars take the store route, while 3.5 takes the
            // feedback route.
            if (binding.ratingBar.rating >= 4f) {
                // The callback runs here and is then cleared, so later reads of onDismissCallback
                // on this sheet find null.
                sheet.onDismissCallback?.invoke()
                sheet.onDismissCallback = null
                SessionManager.getInstance(sheet.getActivityContext()).rateUsShown = true
                val uri = Uri.parse("market://details?id=" + sheet.getActivityContext().packageName)
                try {
                    sheet.getActivityContext().startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                }
                viewModel.submitResult(RateUsAction.POSITIVE)
                AnalyticsAdHelper.logParamEvent("rateus_positive_clicked", "mode", "BOTTOM_SHEET")
            } else {
                FeedbackEmailCoroutine(viewModel, sheet, binding).run()
            }
            sheet.dismiss()
        }
    }
}

/*
 * Handles the rate-us dialog's two buttons. Kind 0 is the positive button and any other kind is
 * the negative one. The positive path fires the dismiss callback, marks the prompt shown and opens
 * the store page right away. It then records the result, dismisses and logs analytics inside the
 * view lifecycle scope. The negative path does all of its work inside that scope.
 */
package app.offer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.core.AnalyticsAdHelper
import app.core.SessionManager
import app.settings.update.RateUsViewModel
import com.zendavia.jedy_core_sdk.data.models.RateUsAction
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment

internal class RateUsClickListener(
    private val fragment: RateUsDialogFragment,
    private val viewModel: RateUsViewModel,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val positive = fragment
                positive.onDismissCallback?.invoke()
                positive.onDismissCallback = null
                val session = SessionManager.getInstance(positive.getActivityContext())
                session.rateUsShown = true
                val ctx = positive.getActivityContext()
                val packageName = ctx.getPackageName()
                try {
                    // The store page is looked up by this app's own package name; if no store app
                    // resolves it, the exception is swallowed and the flow continues.
                    val uri = Uri.parse("market://details?id=$packageName")
                    val intent = Intent("android.intent.action.VIEW", uri)
                    ctx.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                val lifecycleOwner = positive.getViewLifecycleOwner()
                val scope = lifecycleOwner.lifecycleScope
                // launchWhenStarted runs the block only while the view lifecycle is at least
                // STARTED and pauses it otherwise, so with the store in front the result and
                // dismissal may wait until the user returns.
                scope.launchWhenStarted {
                    viewModel.submitResult(RateUsAction.POSITIVE)
                    positive.dismiss()
                    AnalyticsAdHelper.logParamEvent("rateus_positive_clicked", "mode", "RATE_US_FILTER")
                }
            }

            else -> {
                val negative = fragment
                val lifecycleOwner2 = negative.getViewLifecycleOwner()
                val scope2 = lifecycleOwner2.lifecycleScope
                // Unlike the positive path, the callback fires only after submitResult, and the
                // session's rateUsShown flag is not set here.
                scope2.launchWhenStarted {
                    viewModel.submitResult(RateUsAction.NEGATIVE)
                    negative.onDismissCallback?.invoke()
                    negative.onDismissCallback = null
                    negative.dismiss()
                    AnalyticsAdHelper.logParamEvent("rateus_negative_clicked", "mode", "RATE_US_FILTER")
                }
            }
        }
    }
}

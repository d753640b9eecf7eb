/*
 * Handles the negative rate-us path. It records the negative result, fires and clears the sheet's
 * dismiss callback, and marks the prompt as shown. It then builds a feedback email that carries
 * the star rating and hands it to a mail app. The view model supplies the recipient address, and
 * the sheet supplies the context, strings and rating bar. Because run suspends, it must be called
 * from a coroutine.
 */
package app.offer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.core.SessionManager
import app.settings.update.RateUsViewModel
import com.zendavia.jedy_core_sdk.R
import com.zendavia.jedy_core_sdk.data.models.RateUsAction
import com.zendavia.jedy_core_sdk.databinding.RateUsSheetBinding
import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment

internal class FeedbackEmailCoroutine(
    private val viewModel: RateUsViewModel,
    private val sheet: RateUsBottomSheetDialogFragment,
    private val binding: RateUsSheetBinding
) {
    suspend fun run() {
        viewModel.submitResult(RateUsAction.NEGATIVE)
        sheet.onDismissCallback?.invoke()
        // Nulling the callback after invoking it makes any later ?.invoke on it a no-op, so it
        // runs at most once from here.
        sheet.onDismissCallback = null
        val supportEmail = viewModel.getFeedbackEmail()
        val devEmail: Array<String> = arrayOf<String>(supportEmail)
        val ratings = binding.ratingBar.rating
        val session = SessionManager.getInstance(sheet.getActivityContext())
        // Set before the intent is sent, so the prompt counts as shown even when no mail app
        // opens.
        session.rateUsShown = true
        val activityContext = sheet.getActivityContext()
        val appName = sheet.getString(R.string.rateus_app_name)
        val appLabel: CharSequence = activityContext.getApplicationInfo().loadLabel(activityContext.getPackageManager())
        val subject = sheet.getString(R.string.rateus_feedback_title, appName, appLabel.toString())
        val intro = sheet.getString(R.string.rateus_feedback_body_intro)
        val outro = sheet.getString(R.string.rateus_feedback_body_outro)
        // The rating is the bar's float value, for example 2.5, placed between intro and outro by
        // the body format string.
        val text = sheet.getString(R.string.rateus_feedback_body, intro, ratings, outro)
        // SENDTO with a bare mailto: URI targets email apps only; recipient, subject and body
        // travel as extras.
        val intent = Intent("android.intent.action.SENDTO")
        val uri = Uri.parse("mailto:")
        intent.setData(uri)
        intent.putExtra("android.intent.extra.EMAIL", devEmail)
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        intent.putExtra("android.intent.extra.TEXT", text)
        try {
            activityContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No mail app: open the Gmail store page instead
            // If no store app handles the link either, nothing is opened and the method returns
            // normally.
            try {
                val gmailUri = Uri.parse("market://details?id=com.google.android.gm")
                val storeIntent = Intent("android.intent.action.VIEW", gmailUri)
                activityContext.startActivity(storeIntent)
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }
}

/*
 * The purchase path reads BillingManager's current product state and starts a purchase only once
 * that state is a Success, so taps made earlier are ignored.
 */
package premium

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.settings.update.getUpdateSettingsService
import billing.BillingManager
import com.android.billingclient.api.SkuDetails
import com.calnonex.battery.charging.animation.billing.PremiumActivity
import com.zendavia.jedy_core_sdk.data.models.Success
import com.zendavia.jedy_core_sdk.data.models.UrlContentType

/** kind 0 closes the paywall, 1 opens the privacy policy, 2 buys the offered product once it is loaded. */
class PremiumClickListener(private val activity: PremiumActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0 and 1 takes the purchase branch.
        when (kind) {
            0 -> activity.finish()
            // If no app can open the URL, the tap does nothing.
            1 -> try {
                // The URL is fetched at click time from the update-settings service.
                val url = getUpdateSettingsService().getUrl(UrlContentType.PRIVACY_POLICY_URL)
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
            else -> {
                val product = BillingManager.getInstance().skuSync.value
                if (product is Success) BillingManager.startPurchase(activity, product.data as SkuDetails)
            }
        }
    }
}

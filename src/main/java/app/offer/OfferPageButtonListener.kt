/*
 * One click listener class serves the three offer page buttons, chosen by kind. It reads the page
 * view model's current product state at click time instead of subscribing to it. Each analytics
 * event carries the product's sku, so a branch logs only when a product has loaded.
 */
package app.offer

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.core.AnalyticsAdHelper
import app.core.SessionManager
import billing.BillingManager
import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.Success
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity

/**
 * kind 0 starts a purchase. kind 1 continues with the limited version and starts a session. Any
 * other value closes the offer. All three log the product id.
 */
internal class OfferPageButtonListener(
    private val activity: OfferPageActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val offers = OfferPageActivity.getViewModelInternally(activity).offerProduct.value
                // Both the purchase and its event need a loaded product; any other state ignores
                // the tap.
                when(offers){
                    is Success -> {
                        BillingManager.startPurchase(activity, offers.data as SkuDetails)
                        // The event is logged after the purchase flow starts, so an exception from
                        // startPurchase skips it.
                        AnalyticsAdHelper.logParamEvent("offer_free_trail_button_clicked","product_id", (offers.data as SkuDetails).sku)
                    }
                    else -> {}
                }
            }
            1 -> {
                // Navigation happens before the product check, so the user moves on even with no
                // loaded product. Only the event is skipped.
                activity.launchNextScreen()
                // launchWhenStarted suspends the block while the activity is below started and
                // cancels it when the activity is destroyed, so init may not finish if this page
                // goes away first.
                activity.lifecycleScope.launchWhenStarted {
                    SessionManager.getInstance(activity).init()
                }
                // The nullable SkuDetails cast accepts null, and the let chain logs only when both
                // a product and its sku are present.
                val offers = OfferPageActivity.getViewModelInternally(activity).offerProduct.value
                (offers.dataOrNull() as SkuDetails?)?.let {
                    offerProduct ->
                    offerProduct.sku?.let {
                        id ->
                        AnalyticsAdHelper.logParamEvent("offer_limited_version_button_clicked", "product_id", id)
                    }
                }
            }
            else -> {
                // Unlike kind 1, closing does not start a session.
                activity.launchNextScreen()
                // Same snapshot-and-log pattern as kind 1, under the close event name.
                val offers = OfferPageActivity.getViewModelInternally(activity).offerProduct.value
                (offers.dataOrNull() as SkuDetails?)?.let {
                        offerProduct ->
                    offerProduct.sku?.let {
                            id ->
                        AnalyticsAdHelper.logParamEvent("offer_close_button_clicked", "product_id", id)
                    }
                }
            }
        }
    }
}

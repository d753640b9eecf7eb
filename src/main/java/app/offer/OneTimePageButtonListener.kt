/*
 * Handles taps on the one-time offer page's two buttons with one listener class, split by the kind
 * it is built with. Both paths read the current price state from the activity's view model
 * priceHolder flow. The purchase path needs a loaded SkuDetails, gives it to BillingManager to
 * open the store purchase sheet, and logs the product id. The close path moves on through
 * launchNextScreen and logs only when a product id is known.
 */
package app.offer

import android.view.View
import com.android.billingclient.api.SkuDetails
import app.core.AnalyticsAdHelper
import billing.BillingManager
import com.zendavia.jedy_core_sdk.data.models.OfferResult
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity

/**
 * kind 0 is the purchase button; any other value is the close button.
 */
internal class OneTimePageButtonListener(
    private val activity: OfferOneTimePageActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Purchase button
                val instance2 = activity.getViewModel().priceHolder.flow.value
                // The purchase flow starts only once the price holder has a Success; before that
                // the click does nothing.
                if (instance2 is OfferResult.Success) {
                    val success = instance2
                    // Throws ClassCastException if the Success value is not SkuDetails.
                    val skuDetails = success.value as SkuDetails
                    // The purchase sheet opens from this activity before the event is logged, and
                    // the event is logged whatever the purchase outcome, so it counts clicks, not
                    // purchases.
                    val instance17 = BillingManager.Companion
                    val activityActivity3 = activity
                    val arg14 = skuDetails
                    instance17.launchPurchaseFlow(
                        activityActivity3,
                        arg14
                    )
                    val arg18 = "offer_onetime_free_trail_button_clicked"
                    val arg22 = "product_id"
                    val skuDetails3 = skuDetails
                    val sku = skuDetails3.getSku()
                    val analyticsAdHelper = AnalyticsAdHelper
                    analyticsAdHelper.logParamEvent(arg18, arg22, sku)
                }
            }

            else -> {
                // Close button
                val activityActivity2 = activity
                // Navigates first, so closing works even before prices load; the event is logged
                // only when details and a SKU exist.
                activityActivity2.launchNextScreen()
                val arg11 = activity.getViewModel().priceHolder.flow.value
                // getDetails gives null while the state is Loading, so the nullable cast yields
                // null and nothing is logged; a Success holding another type makes this cast
                // throw.
                val offerResultitemDetails = arg11.getDetails() as SkuDetails?
                val product = offerResultitemDetails
                if (product != null) {
                    val sku = product.getSku()
                    if (sku != null) {
                        val arg18 = "offer_onetime_close_button_clicked"
                        val arg22 = "product_id"
                        val analyticsAdHelper = AnalyticsAdHelper
                        analyticsAdHelper.logParamEvent(
                            arg18,
                            arg22,
                            sku
                        )
                    }
                }
            }
        }
    }
}

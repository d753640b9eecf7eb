/*
 * Sends each value of the purchase-state flow to OfferPageUiCollector kind 0, suspending until
 * collection ends.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity

internal class OfferPurchaseStateCollector(private val activity: OfferOneTimePageActivity) {
    suspend fun run() {
        val vm = activity.getViewModel()
        vm.purchaseHolder.flow.collect(OfferPageUiCollector(activity, 0))
    }
}

/*
 * Sends each value of the price-text flow to OfferPageUiCollector kind 2, suspending until
 * collection ends.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity

internal class OfferPriceTextCollector(private val activity: OfferOneTimePageActivity) {
    suspend fun run() {
        val vm = activity.getViewModel()
        vm.priceTextHolder.flow.collect(OfferPageUiCollector(activity, 2))
    }
}

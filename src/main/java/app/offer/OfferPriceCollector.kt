/*
 * Sends each value of the view model's price flow to OfferPageUiCollector kind 1, suspending until
 * collection ends.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity

internal class OfferPriceCollector(private val activity: OfferOneTimePageActivity) {
    suspend fun run() {
        val vm = activity.getViewModel()
        vm.priceHolder.flow.collect(OfferPageUiCollector(activity, 1))
    }
}

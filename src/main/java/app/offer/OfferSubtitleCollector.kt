/*
 * Sends each value of the subtitle flow to OfferPageUiCollector kind 3, suspending until
 * collection ends.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity

internal class OfferSubtitleCollector(private val activity: OfferOneTimePageActivity) {
    suspend fun run() {
        val vm = activity.getViewModel()
        vm.subtitleHolder.flow.collect(OfferPageUiCollector(activity, 3))
    }
}

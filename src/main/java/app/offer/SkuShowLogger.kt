/*
 * Logs an analytics show-page event with the product's sku each time a Success offer state is
 * emitted; every other state is ignored. The kind picks the event name: 0 gives the one-time page
 * event, and any other value gives the regular page event. The two shared instances live in the
 * companion object.
 */
package app.offer

import app.core.AnalyticsAdHelper
import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.DataState
import com.zendavia.jedy_core_sdk.data.models.Success
import kotlinx.coroutines.flow.FlowCollector

internal class SkuShowLogger(private val kind: Int) : FlowCollector<DataState<*>> {
    override suspend fun emit(value: DataState<*>) {
        // The cast is unchecked; only the Success branch below reads the data.
        val offers = value as DataState<Any?>
        when (kind) {
            0 -> {
                when (offers) {
                    is Success -> {
                        // The Success data must be a SkuDetails, or this cast throws and the
                        // emission fails.
                        AnalyticsAdHelper.logParamEvent("offer_onetime_show_page", "product_id", (offers.data as SkuDetails).sku)
                    }
                    else -> {}
                }
            }
            else -> {
                when (offers) {
                    is Success -> {
                        AnalyticsAdHelper.logParamEvent("offer_show_page","product_id", (offers.data as SkuDetails).sku)
                    }
                    else -> {}
                }
            }
        }
    }
    companion object {
        val oneTimeShowLogger = SkuShowLogger(0)
        val showLogger = SkuShowLogger(1)
    }
}

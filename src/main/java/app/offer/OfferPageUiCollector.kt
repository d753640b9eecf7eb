/*
 * Routes values from the offer page's view-model flows into the one-time offer activity's views.
 * The kind argument decides how each value is cast and which view it updates. Each collector class
 * creates one instance with a fixed kind: 0 for purchase state, 1 for one-time price, 2 for price
 * text and 3 for subtitle price. Kinds 4 and 5 toggle refresh and purchase enabling, kind 6
 * navigates, and any other kind sets the header subtitle from a String.
 */
package app.offer

import android.view.View
import billing.PurchaseState
import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.OfferResult
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import kotlinx.coroutines.flow.FlowCollector

internal class OfferPageUiCollector(
    private val activity: OfferOneTimePageActivity,
    private val kind: Int
) : FlowCollector<Any?> {
    /**
     * Each branch casts value to the type its kind expects, so a mismatched or null value throws
     * ClassCastException; OfferResult values that are not Success are ignored.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as OfferResult
                if (state is OfferResult.Success) {
                    val success = state
                    val purchaseState = success.value
                    // Hide the purchase button and show progress while the purchase is pending
                    activity.offerOneTimePagePurchaseBtn.setVisibility(
                        if (purchaseState == PurchaseState.PENDING) View.INVISIBLE else View.VISIBLE
                    )
                    activity.progressBar?.setVisibility(
                        if (purchaseState != PurchaseState.PENDING) View.GONE else View.VISIBLE
                    )
                    // Only PURCHASED moves on; any other non-pending state leaves the button
                    // visible and hides progress.
                    if (purchaseState == PurchaseState.PURCHASED) {
                        activity.launchNextScreen()
                    }
                }
            }

            1 -> {
                val state2 = value as OfferResult
                if (state2 is OfferResult.Success) {
                    val actual = state2.value as SkuDetails
                    activity.offerOneTimePagePurchaseAmountOneTimeText?.setText(actual.getPrice())
                }
            }

            2 -> {
                val state3 = value as OfferResult
                if (state3 is OfferResult.Success) {
                    val currentText = activity.getViewModel().subtitleHolder.flow
                        .value
                    // Kind 3 writes the subtitle price into this same text view, so the plain
                    // price is shown only when the subtitle holds no Success; for example, if the
                    // subtitle is already Success, this value is dropped.
                    if (currentText !is OfferResult.Success) {
                        val priceWithoutTrail = state3.value as SkuDetails
                        activity.offerOneTimePagePurchaseAmountText.setText(priceWithoutTrail.getPrice())
                    }
                }
            }

            3 -> {
                val state4 = value as OfferResult
                if (state4 is OfferResult.Success) {
                    val priceWithTrail = state4.value as SkuDetails
                    activity.offerOneTimePagePurchaseAmountText.setText(priceWithTrail.getPrice())
                }
            }

            4 -> {
                val show = value as Boolean
                // While refreshing, the close button is disabled, and it is re-enabled when show
                // turns false.
                activity.offerOneTimePageSwipeToRefresh.setRefreshing(show)
                val v = activity.offerOneTimePageCloseBtn
                v.setEnabled(!show)
            }

            5 -> {
                val enable = value as Boolean
                // Enable/Disable user actions
                activity.offerOneTimePagePurchaseBtn.setEnabled(enable)
            }

            6 -> {
                // Navigate to next screen
                activity.launchNextScreen()
            }

            else -> {
                // Fallback for any kind outside 0 to 6, which expects a String.
                val value2 = value as String
                // Set header subtitle text
                activity.offerOneTimePageHeaderSubtitleText?.setText(value2)
            }
        }
    }
}

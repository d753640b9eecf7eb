/*
 * Two view models expose the billing manager's product and purchase flows to the two offer pages,
 * and extension functions apply each value to the subscription page's views. OfferPageViewModel
 * passes raw DataState flows to the four onOfferSlot handlers, plus loading and purchasable flags
 * mapped from the product. OfferViewModel turns the same sources into OfferResult state flows for
 * the one-time page. Both read one billing instance taken at construction and cast its flows to
 * DataState flows.
 */
package app.offer

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.BillingManager
import billing.PurchaseStatus
import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.DataState
import com.zendavia.jedy_core_sdk.data.models.Loading
import com.zendavia.jedy_core_sdk.data.models.OfferResult
import com.zendavia.jedy_core_sdk.data.models.Success
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** Offer page (subscription): the product and purchase state of the billing manager. */
@Suppress("UNCHECKED_CAST")
class OfferPageViewModel : ViewModel() {
    private val billing = BillingManager.getInstance()
    val offerState = MutableStateFlow(false)
    /**
     * The same flow backs slots two to four, so the loading and purchasable flags always change
     * together with the product.
     */
    val offerProduct = billing.skuSync as StateFlow<DataState<*>>

    /** Slots: 1 purchase state, 2 product, 3 loading, 4 purchase possible. */
    val offerSlotOne = billing.purchaseState as StateFlow<DataState<*>>
    val offerSlotTwo: Flow<DataState<*>> = offerProduct
    /**
     * Loading maps to true and any other state to false, so a failed load also stops the refresh
     * spinner.
     */
    val offerSlotThree: Flow<Boolean> = offerProduct.map { it is Loading }
    val offerSlotFour: Flow<Boolean> = offerProduct.map { it is Success }

    fun startPurchaseFlow(activity: OfferPageActivity) {
        // Reuses the purchase button's listener with kind 0, so this path shares its product check
        // and event.
        OfferPageButtonListener(activity, 0).onClick(activity.offerPagePurchaseBtn)
    }
}

/** A one-time page value as an OfferResult. */
class OfferHolder(val flow: StateFlow<OfferResult>)

/** One-time offer page: product and purchase state as OfferResults, the countdown; the other texts stay as laid out. */
@Suppress("UNCHECKED_CAST")
class OfferViewModel : ViewModel() {
    private val billing = BillingManager.getInstance()
    val state = MutableStateFlow(false)
    val offerProduct = billing.skuSync as StateFlow<DataState<*>>
    val priceHolder = holderOf(offerProduct)
    /**
     * The price text and the subtitle share one holder, so both always show the same product
     * result.
     */
    val priceTextHolder = priceHolder
    val subtitleHolder = priceHolder
    val purchaseHolder = holderOf(billing.purchaseState)
    val countdownText = MutableStateFlow<CharSequence>("")
    /**
     * With no replay, a value emitted while nothing collects is lost.
     */
    val countdownFinished = MutableSharedFlow<Unit>()
    val headerTimerText: Flow<CharSequence> = countdownText
    val titleText: Flow<CharSequence> = emptyFlow()
    val footerText: Flow<CharSequence> = emptyFlow()
    val buttonText: Flow<CharSequence> = emptyFlow()

    /**
     * Eagerly starts collecting when the view model is created and keeps going until
     * viewModelScope is cancelled. Any non-Success value, errors included, becomes Loading.
     */
    private fun holderOf(source: StateFlow<Any>) = OfferHolder(
        source.map { if (it is Success) OfferResult.Success(it.data) else OfferResult.Loading }
            .stateIn(viewModelScope, SharingStarted.Eagerly, OfferResult.Loading)
    )
}

fun OfferOneTimePageActivity.getViewModel() = viewModel

fun OfferOneTimePageActivity.Companion.getViewModelInternally(activity: OfferOneTimePageActivity) = activity.viewModel

fun OfferPageActivity.Companion.getViewModelInternally(activity: OfferPageActivity) = activity.viewModel

/** Purchase state: PENDING swaps the purchase button for the spinner; PURCHASED leaves the page. */
internal fun OfferPageActivity.onOfferSlotOne(state: DataState<*>) {
    val status = state.dataOrNull()
    // INVISIBLE keeps the button's space, so the layout does not shift while the spinner shows;
    // any status other than PENDING shows the button again.
    offerPagePurchaseBtn.visibility = if (status == PurchaseStatus.PENDING) View.INVISIBLE else View.VISIBLE
    progressBar?.visibility = if (status == PurchaseStatus.PENDING) View.VISIBLE else View.GONE
    if (status == PurchaseStatus.PURCHASED) launchNextScreen()
}

/** Product: its price is shown in the footer. */
internal fun OfferPageActivity.onOfferSlotTwo(product: DataState<*>) {
    (product.dataOrNull() as? SkuDetails)?.let { footerText?.text = it.price }
}

internal fun OfferPageActivity.onOfferSlotThree(loading: Boolean) {
    offerPageSwipeToRefresh.isRefreshing = loading
}

internal fun OfferPageActivity.onOfferSlotFour(purchasable: Boolean) {
    offerPagePurchaseBtn.isEnabled = purchasable
}

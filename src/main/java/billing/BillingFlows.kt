/*
 * Pieces behind BillingManager's state flows, shaped to chain as flow pipelines. A query lambda
 * emits one raw result, StateMapper wraps it in Success, HistoryStart supplies a leading Loading,
 * and FailureHandler turns an error into Failure. A StateCollector subclass then copies each state
 * into the manager's matching MutableStateFlow. BillingSetupCoroutine starts the collections once
 * setup succeeds, and combinedPurchaseState merges the subscription and in-app states into one
 * StateFlow.
 */
package billing

import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.queryPurchasesAsync
import com.zendavia.jedy_core_sdk.data.models.Failure
import com.zendavia.jedy_core_sdk.data.models.Loading
import com.zendavia.jedy_core_sdk.data.models.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** Logs each SKU state the manager reaches (kind 4 is the only one in use). */
class BillingStateCollector(val manager: BillingManager, val kind: Int) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        Log.d("BillingManager", "sku state: $value")
    }
}

/** OK starts every query; any other code leaves the product and purchases failed. */
class BillingSetupCoroutine(val result: BillingResult, val manager: BillingManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Code 0 is BillingResponseCode.OK. On any other code, one shared Failure naming the code,
        // e.g. "Billing setup failed: 3", goes to all four flows, so anything waiting on them gets
        // a Failure in place of the earlier state.
        if (result.responseCode == 0) {
            manager.startProductCollection()
            manager.collectSubscriptions(false)
            manager.collectSubscriptions(true)
            manager.startHistoryCollection()
        } else {
            val failure = Failure(IllegalStateException("Billing setup failed: ${result.responseCode}"))
            manager.skuStateFlow.value = failure
            manager.subsStateFlow.value = failure
            manager.inAppStateFlow.value = failure
            manager.historyStateFlow.value = failure
        }
    }
}

/** Reconnects a second after the billing service went away. */
class BillingDisconnectCoroutine(val manager: BillingManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The one-second pause keeps a failing service from being reconnected in a tight loop; the
        // manager is the listener passed back to startConnection.
        delay(1000L)
        manager.billingClient.startConnection(manager)
    }
}

/** Acknowledges the updated purchases, then re-reads both purchase states. */
class PurchaseUpdateCoroutine(val manager: BillingManager, val purchases: List<Purchase>, val first: Purchase) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (purchase in purchases) manager.purchaseStateOf(purchase)
        manager.collectSubscriptions(false)
        manager.collectSubscriptions(true)
    }
}

/** Wraps each value of [source] in Success (kind 0 history, 1 product, 2 purchases). */
class StateMapper(val source: Flow<Any>, val kind: Int) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Any upstream value, whether a PurchaseStatus or a query result, is emitted as
        // Success(value); upstream errors pass through unwrapped.
        source.collect { collector.emit(Success(it)) }
    }
}

class HistoryQuery(val manager: BillingManager) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        collector.emit(manager.queryAllPurchases())
    }
}

/** The subscription SKU if set, else the in-app SKU; an id naming "one time" is an in-app product. */
class ProductQuery(val manager: BillingManager) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        val sku = manager.preferences.getSubscriptionSku().ifEmpty { manager.preferences.getInAppSku() }
        // The type follows the id, not the setting it came from: an id matching oneTimePattern is
        // queried as inapp even when it came from the subscription setting, and any other id is
        // queried as subs. ifEmpty switches to the in-app SKU only when the subscription SKU is
        // empty.
        val type = if (BillingManager.oneTimePattern.containsMatchIn(sku)) "inapp" else "subs"
        collector.emit(manager.querySkuDetails(sku, type))
    }
}

/** Emits the best status among the current purchases: PURCHASED, else PENDING, else NOT_PURCHASED. */
class PurchasesQuery(val isInApp: Boolean, val manager: BillingManager) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        val result = manager.billingClient.queryPurchasesAsync(if (isInApp) "inapp" else "subs")
        // A non-OK code throws IllegalStateException instead of emitting, so collectors see an
        // error rather than a status.
        if (result.billingResult.responseCode != 0) throw IllegalStateException("Response is not OK")
        val statuses = result.purchasesList.map { manager.purchaseStateOf(it) }
        // PURCHASED has the lowest ordinal, so minByOrNull picks the best status: [PENDING,
        // PURCHASED] gives PURCHASED, and no purchases give NOT_PURCHASED.
        collector.emit(statuses.minByOrNull { it.ordinal } ?: PurchaseStatus.NOT_PURCHASED)
    }
}

/** Every query flow starts as Loading. */
class HistoryStart : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) = collector.emit(Loading)
}

typealias ProductStart = HistoryStart

typealias PurchasesStart = HistoryStart

class FailureHandler(val kind: Int) : suspend (FlowCollector<Any>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, error: Throwable) = collector.emit(Failure(error))
}

/** Copies every state of [states] into the manager flow that [target] picks. */
abstract class StateCollector(
    val states: Flow<Any>,
    val manager: BillingManager,
    val target: (BillingManager) -> MutableStateFlow<Any>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        states.collect { target(manager).value = it }
    }
}

class HistoryCollector(states: Flow<Any>, manager: BillingManager) : StateCollector(states, manager, { it.historyStateFlow })

class ProductCollector(states: Flow<Any>, manager: BillingManager) : StateCollector(states, manager, { it.skuStateFlow })

class InAppCollector(states: Flow<Any>, manager: BillingManager) : StateCollector(states, manager, { it.inAppStateFlow })

class SubsCollector(states: Flow<Any>, manager: BillingManager) : StateCollector(states, manager, { it.subsStateFlow })

/** The better known status of subscription and in-app (PURCHASED, then PENDING); else the subscription's state. */
internal fun BillingManager.combinedPurchaseState(): StateFlow<Any> =
    combine(subsStateFlow, inAppStateFlow) { subs, inApp ->
        listOf(subs, inApp).filterIsInstance<Success>().minByOrNull { (it.data as PurchaseStatus).ordinal } ?: subs
    }.stateIn(scope, SharingStarted.Eagerly, Loading)

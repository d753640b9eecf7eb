/*
 * Keeps one shared Google Play Billing connection and publishes SKU, subscription, in-app and
 * purchase-history results as state flows that start at Loading. Creating it launches two
 * coroutines on its own scope and registers for process lifecycle events, and the client callbacks
 * hand their work to further coroutines on that scope. Each start or collect method cancels its
 * earlier job, then builds a flow whose query runs on the IO dispatcher and is collected on the
 * scope. Each time the app comes to the foreground with a ready client, any flow left in Failure
 * is restarted.
 */
package billing

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.zendavia.jedy_core_sdk.data.models.Failure
import com.zendavia.jedy_core_sdk.data.models.Loading
import com.calnonex.battery.charging.animation.AppClass

import helpers.AppHelper

import java.io.Closeable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import settings.BillingPreferences

class BillingManager(app: AppClass, val preferences: BillingPreferences) :
    BillingClientStateListener, PurchasesUpdatedListener, Closeable, LifecycleEventObserver {

    companion object {
        /**
         * Volatile so a thread reading outside the lock sees a fully built instance; getInstance
         * checks once without locking and again inside synchronized, so at most one manager is
         * created.
         */
        @Volatile
        var instance: BillingManager? = null
        val oneTimePattern = Regex("onetime|one_time")

        @JvmName("obtainInstance") // getInstance() is the JVM name of the instance getter
        fun getInstance(): BillingManager = instance ?: synchronized(this) {
            // Throws NullPointerException if the application reference is unset or has been
            // cleared.
            val app = AppClass.appClassRef.get()!!
            instance ?: BillingManager(app, BillingPreferences(app)).also { instance = it }
        }

        /** Opens Play's purchase screen; the result arrives in onPurchasesUpdated. */
        fun startPurchase(activity: Activity, sku: SkuDetails) {
            // Always goes through the singleton, creating it if needed; launchPurchaseFlow only
            // forwards here.
            getInstance().billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
        }

        fun launchPurchaseFlow(activity: Activity, sku: SkuDetails) = startPurchase(activity, sku)
    }

    /**
     * Handles of the running collection jobs, kept so a restart can cancel the old collector
     * before it starts a new one.
     */
    var skuFlow: Job? = null
    var subsFlow: Job? = null
    var inAppFlow: Job? = null
    var historyFlow: Job? = null

    /**
     * SupervisorJob stops one failing child coroutine from cancelling the others; cancelling the
     * scope in close() stops all of them, including the in-app and history jobs.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Typed as Any so one flow can hold Loading, Failure or a query result; each Sync property
     * exposes the same values read-only.
     */
    val skuStateFlow = MutableStateFlow<Any>(Loading)
    val skuSync: StateFlow<Any> = skuStateFlow.asStateFlow()

    val subsStateFlow = MutableStateFlow<Any>(Loading)
    val subsSync: StateFlow<Any> = subsStateFlow.asStateFlow()

    val inAppStateFlow = MutableStateFlow<Any>(Loading)
    val inAppSync: StateFlow<Any> = inAppStateFlow.asStateFlow()

    val historyStateFlow = MutableStateFlow<Any>(Loading)
    val historySync: StateFlow<Any> = historyStateFlow.asStateFlow()

    val purchaseState: StateFlow<Any> = combinedPurchaseState()

    val billingClient: BillingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()

    /**
     * Property initializers and init blocks run in declaration order, so the flows, scope and
     * billingClient above already exist when these coroutines start.
     */
    init {
        scope.launch(block = SkuAvailabilityCoroutine(this))
        scope.launch(block = BillingInitCoroutine(this))
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    val skuDetailsCache = LinkedHashMap<String, SkuDetails>()

    /** Returns the price in currency units, or 0.0 when the SKU has a free trial. */
    fun priceIfNoTrial(skuDetails: SkuDetails): Double {
        // Converts micros to currency units, e.g. 4990000 micros gives 4.99; any non-empty free
        // trial period gives 0.0 instead.
        return if (skuDetails.freeTrialPeriod.isEmpty()) skuDetails.priceAmountMicros / 1000000.0 else 0.0
    }

    /** Maps a purchase to its status, acknowledging purchased but unacknowledged ones. */
    suspend fun purchaseStateOf(purchase: Purchase): PurchaseStatus {
        val state = purchase.purchaseState
        return when {
            // States 1 and 2 are the library's PURCHASED and PENDING values; a purchased but
            // unacknowledged purchase is acknowledged here, so its status then depends on that
            // call's response.
            state == 1 -> if (purchase.isAcknowledged) PurchaseStatus.PURCHASED else acknowledgePurchase(purchase)
            state == 2 -> PurchaseStatus.PENDING
            else -> PurchaseStatus.NOT_PURCHASED
        }
    }

    override fun close() {
        skuFlow?.cancel(null)
        subsFlow?.cancel(null)
        scope.cancel()
        billingClient.endConnection()
    }

    // Restarts every collection that ended in a failure when the app comes to the foreground
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_START with a connected client triggers retries; flows still Loading or holding
        // results are left untouched.
        if (event == Lifecycle.Event.ON_START && billingClient.isReady) {
            if (skuStateFlow.value is Failure) {
                startProductCollection()
            }
            if (subsStateFlow.value is Failure) {
                // false restarts the subscription query, and true below restarts the in-app one.
                collectSubscriptions(false)
            }
            if (inAppStateFlow.value is Failure) {
                collectSubscriptions(true)
            }
            if (historyStateFlow.value is Failure) {
                startHistoryCollection()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        scope.launch(block = BillingDisconnectCoroutine(this))
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        scope.launch(block = BillingSetupCoroutine(billingResult, this))
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        // Response code 0 is OK; any other result, or a null or empty list, starts nothing, and
        // the first purchase is passed on alongside the full list.
        if (billingResult.responseCode == 0 && list != null) {
            val purchase = list.firstOrNull()
            if (purchase != null) {
                scope.launch(block = PurchaseUpdateCoroutine(this, list, purchase))
            }
        }
    }

    suspend fun acknowledgePurchase(purchase: Purchase): PurchaseStatus {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Suspends until Play answers; any non-OK response maps to NOT_PURCHASED instead of
        // throwing.
        val result = billingClient.acknowledgePurchase(params)
        return if (result.responseCode == 0) PurchaseStatus.PURCHASED else PurchaseStatus.NOT_PURCHASED
    }

    fun startHistoryCollection() {
        historyFlow?.cancel(null)
        // catch only sees exceptions from the operators before it, and flowOn moves the query and
        // mapping onto IO while collection stays on the scope's Default threads.
        val states = StateMapper(flow(HistoryQuery(this)), 0)
            .onStart(HistoryStart())
            .catch(FailureHandler(0))
            .flowOn(Dispatchers.IO)
        historyFlow = scope.launch(block = HistoryCollector(states, this))
    }

    fun startProductCollection() {
        skuFlow?.cancel(null)
        // Same pipeline as startHistoryCollection, but with the product query and 1 passed to
        // StateMapper and FailureHandler.
        val states = StateMapper(flow(ProductQuery(this)), 1)
            .onStart(ProductStart())
            .catch(FailureHandler(1))
            .flowOn(Dispatchers.IO)
        skuFlow = scope.launch(block = ProductCollector(states, this))
    }

    fun collectSubscriptions(isInApp: Boolean) {
        if (isInApp) {
            inAppFlow?.cancel(null)
        } else {
            subsFlow?.cancel(null)
        }
        // Subscriptions and in-app purchases share this pipeline; only isInApp and the job slot it
        // is stored in differ.
        val states = StateMapper(flow(PurchasesQuery(isInApp, this)), 2)
            .onStart(PurchasesStart())
            .catch(FailureHandler(2))
            .flowOn(Dispatchers.IO)
        if (isInApp) {
            inAppFlow = scope.launch(block = InAppCollector(states, this))
        } else {
            subsFlow = scope.launch(block = SubsCollector(states, this))
        }
    }

    suspend fun queryAllPurchases(): List<Purchase> {
        // The two queries run one after the other; if either is not OK the whole call throws, so a
        // partial list is never returned.
        val subsPurchases = billingClient.queryPurchasesAsync("subs")
        val inAppPurchases = billingClient.queryPurchasesAsync("inapp")
        return if (subsPurchases.billingResult.responseCode == 0 &&
            inAppPurchases.billingResult.responseCode == 0
        ) {
            inAppPurchases.purchasesList + subsPurchases.purchasesList
        } else {
            throw IllegalStateException("Response is not OK")
        }
    }

    suspend fun querySkuDetails(productId: String, productType: String): SkuDetails {
        val params = SkuDetailsParams.newBuilder().setSkusList(AppHelper.toSingletonList(productId)).setType(productType).build()
        val result = billingClient.querySkuDetails(params)
        val billingResult = result.billingResult
        val skuDetailsList = result.skuDetailsList
        return if (billingResult.responseCode == 0) {
            // Throws if the list is null or empty; on success the cache entry for productId is
            // replaced by the newest details.
            val skuDetails = requireNotNull(skuDetailsList).first()
            skuDetailsCache[productId] = skuDetails
            skuDetails
        } else {
            throw IllegalStateException("Response is not OK")
        }
    }
}

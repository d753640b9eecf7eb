package billing

import com.zendavia.jedy_core_sdk.data.models.Failure

import kotlinx.coroutines.CoroutineScope

/**
 * Connects the billing client when a SKU is configured; otherwise marks the SKU,
 * subscription and in-app states as failed.
 */
class SkuAvailabilityCoroutine(val manager: BillingManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A non-empty subscription SKU is enough to connect; the in-app SKU is read only when it
        // is empty.
        val subsAvailable = manager.preferences.getSubscriptionSku()
        if (subsAvailable.isNotEmpty()) {
            manager.billingClient.startConnection(manager)
            return
        }
        val inAppPurchases = manager.preferences.getInAppSku()
        if (inAppPurchases.isNotEmpty()) {
            manager.billingClient.startConnection(manager)
            return
        }
        // With neither SKU the client never connects; one Failure is shared by three flows, and
        // the history flow stays Loading.
        val skuResult = Failure(IllegalStateException("Sku is not available"))
        manager.skuStateFlow.emit(skuResult)
        manager.subsStateFlow.emit(skuResult)
        manager.inAppStateFlow.emit(skuResult)
    }
}

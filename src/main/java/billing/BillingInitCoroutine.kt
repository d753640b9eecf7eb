package billing

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the SKU state flow of [manager] for as long as the scope lives.
 */
class BillingInitCoroutine(val manager: BillingManager) : suspend (CoroutineScope) -> Unit {
    /**
     * A StateFlow never completes, so this collect suspends until the scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        manager.skuStateFlow.collect(BillingStateCollector(manager, 4))
    }
}

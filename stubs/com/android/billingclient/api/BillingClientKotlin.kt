// Stand-in for billing-ktx (AAR, not linkable here): suspend queries over BillingClient's test-only lists.
package com.android.billingclient.api

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult =
    PurchasesResult(BillingResult(0), BillingClient.testPurchases[skuType].orEmpty().toList())

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    SkuDetailsResult(BillingResult(0), BillingClient.testProducts.filter { it.sku in params.skusList && it.type == params.skuType })

/**
 * Always answers 0 and leaves every Purchase's acknowledged flag as it was.
 */
suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult = BillingResult(0)

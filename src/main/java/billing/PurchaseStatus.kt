/*
 * Statuses are listed best first. PurchasesQuery and combinedPurchaseState pick the lowest
 * ordinal, so reordering changes results.
 */
package billing

enum class PurchaseStatus { PURCHASED, PENDING, NOT_PURCHASED }

typealias PurchaseState = PurchaseStatus

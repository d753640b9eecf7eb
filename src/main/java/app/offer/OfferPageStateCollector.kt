/*
 * Collects the second offer slot, giving each value to SkuShowLogger.showLogger.
 */
package app.offer

internal suspend fun OfferPageViewModel.collectOfferPageState() {
	offerSlotTwo.collect(SkuShowLogger.showLogger)
}

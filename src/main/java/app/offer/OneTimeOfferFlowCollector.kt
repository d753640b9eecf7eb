/*
 * Feeds each offerProduct state into the one-time show-page analytics logger.
 */
package app.offer

internal suspend fun oneTimeOfferFlowCollector(viewModel: OfferViewModel) {
    viewModel.offerProduct.collect(SkuShowLogger.oneTimeShowLogger)
}

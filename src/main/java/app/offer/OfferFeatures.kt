/*
 * Two suspend helpers fill an offer page's features adapter from remote config. They differ only
 * in the page type, since FeaturesAdapter names the same adapter class.
 */
package app.offer

import app.adapter.FeaturesAdapter
import app.features.OfferFeaturesAdapter
import app.settings.update.RemoteConfig
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity

internal suspend fun collectOffers(adapter: OfferFeaturesAdapter, activity: OfferPageActivity) {
    adapter.items = RemoteConfig.getInstance().getOfferFeatures()
}

internal suspend fun oneTimePageFeaturesCollector(adapter: FeaturesAdapter, activity: OfferOneTimePageActivity) {
    adapter.items = RemoteConfig.getInstance().getOfferFeatures()
}

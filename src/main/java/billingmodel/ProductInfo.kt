/*
 * Plain holders of store product data: a product with an optional one-time price and optional
 * subscription offers. Each offer names a base plan, an optional offer id and its list of price
 * phases.
 */
package billingmodel

/** A store product as the paywall reads it: "inapp" with a one-time offer, or "subs" with offers. */
class ProductInfo(
    @JvmField val productId: String,
    @JvmField val productType: String,
    @JvmField val title: String,
    private val oneTimeOffer: OneTimeOffer?,
    @JvmField val offers: Iterable<OfferInfo>?
) {
    fun getOneTimeOffer(): OneTimeOffer? = oneTimeOffer
}

class OneTimeOffer(@JvmField val formattedPrice: String)

class OfferInfo(@JvmField val basePlanId: String, @JvmField val offerId: String?, @JvmField val phases: PricePhases)

class PricePhases(@JvmField val phaseList: List<PricePhase>)

class PricePhase(@JvmField val formattedPrice: String, @JvmField val billingPeriod: String)

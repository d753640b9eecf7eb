package com.calnonex.battery.charging.animation.billing.model

/**
 * One paywall row. The constructor keeps the shape PremiumActivity calls (eight values, then a
 * mask and a marker that it passes as 255 and null); rows are filled through the setters.
 */
class ProductPriceInfo(
    var title: String?,
    var type: String?,
    var subsKey: String?,
    var productBasePlanKey: String?,
    var productOfferKey: String?,
    var price: String?,
    var duration: String?,
    var extra: String?,
    mask: Int,
    marker: Any?
)

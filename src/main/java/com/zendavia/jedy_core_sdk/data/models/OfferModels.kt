/*
 * Offer-page and rate-us value types; getDetails reads a loaded offer value without matching on
 * the case.
 */
package com.zendavia.jedy_core_sdk.data.models

/** State of one offer-page value: Success(value) once loaded, Loading until then. */
sealed class OfferResult {
    class Success(val value: Any?) : OfferResult()
    object Loading : OfferResult()

    /**
     * Loading and a Success holding null both give null, so callers cannot tell them apart by this
     * result alone.
     */
    fun getDetails(): Any? = (this as? Success)?.value
}

/** The user's answer to the rate-us prompt. */
enum class RateUsAction { POSITIVE, NEGATIVE }

/** A recorded choice is the same answer as a rate-us action. */
typealias ChoiceType = RateUsAction

enum class UrlContentType { PRIVACY_POLICY_URL }

/** A label inside a text that opens [linkUrl] when tapped. */
data class LinkClickModel(val text: String, val linkUrl: String)

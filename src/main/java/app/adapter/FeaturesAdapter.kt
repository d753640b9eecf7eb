/*
 * Second name for the offer features adapter; both names denote one class.
 */
package app.adapter

typealias FeaturesAdapter = app.features.OfferFeaturesAdapter

/*
 * Settings types: remote-config keys with fallback strings, ad and rate-us enums, and the
 * Preferences record that JedyDataStore persists.
 */
package com.zendavia.jedy_core_sdk.data.models

/** Remote-config keys with the in-app default value. */
enum class ConfigKey(val defaultValue: String) {
    /**
     * Defaults are all strings, so readers parse numeric keys themselves; for example,
     * RemoteConfig.getOfferEndTime calls toLong on OFFER_DURATION_SECONDS.
     */
    AD_PROVIDER("admob"),
    AD_FORMAT("BANNER"),
    NATIVE_AD_COUNT("1"),
    // Google's public test ad units.
    NATIVE_AD_UNIT_ID("ca-app-pub-3940256099942544/2247696110"),
    BANNER_AD_UNIT_ID("ca-app-pub-3940256099942544/6300978111"),
    OFFER_LAYOUT_SUFFIX(""),
    PRIVACY_POLICY_URL("https://www.appmaker.example/privacy-policy/"),
    FEEDBACK_EMAIL("support@appmaker.example"),
    OFFER_FEATURES("No ads\nAll charging animations\nAll wallpapers"),
    // The product ids to sell: a one-time (in-app) product; no subscription unless remote config gives one.
    SUBSCRIPTION_SKU(""),
    INAPP_SKU("premium_one_time"),
    // The one-time offer ends this many seconds after its page opens.
    OFFER_DURATION_SECONDS("86400")
}

enum class AdFormat { BANNER, NATIVE }

/**
 * JedyDataStore saves RateUsMode and RateUsStatus by name and reads them with valueOf, so renaming
 * a constant makes saved values fail to load.
 */
enum class RateUsMode { IN_APP_REVIEW, DIALOG, BOTTOM_SHEET }

enum class RateUsStatus { NONE, REVIEW, RATED }

/** The SDK's stored settings (JedyDataStore). */
data class Preferences(
    val firstLaunchDone: Boolean = false,
    val rateUsStatus: RateUsStatus = RateUsStatus.NONE,
    val rateUsMode: RateUsMode = RateUsMode.DIALOG,
    val inAppReviewCount: Int = 0
)

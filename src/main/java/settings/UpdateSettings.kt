/*
 * Turns config strings into typed values; every getter reads ConfigSource again, with no caching.
 */
package settings

import app.analytics.AnalyticsAgent
import app.analytics.LogcatAgent
import com.zendavia.jedy_core_sdk.data.models.AdFormat
import com.zendavia.jedy_core_sdk.data.models.ConfigKey

/** Remote-config values as the ad and analytics code reads them. */
class UpdateSettings(val source: ConfigSource) {
    /**
     * Always returns a single LogcatAgent, whatever the config says.
     */
    fun getAnalyticsAgents(): List<AnalyticsAgent> = listOf(LogcatAgent())

    /**
     * valueOf needs the exact constant name; any other string throws IllegalArgumentException.
     */
    fun getAdFormat(): AdFormat = AdFormat.valueOf(source.getString(ConfigKey.AD_FORMAT))

    /** -1 turns the free native ads off. */
    fun getNativeAdCount(): Int = source.getString(ConfigKey.NATIVE_AD_COUNT).toInt()

    fun getNativeAdUnitId(): String = source.getString(ConfigKey.NATIVE_AD_UNIT_ID)

    fun getBannerAdUnitId(): String = source.getString(ConfigKey.BANNER_AD_UNIT_ID)
}

/** Config values; remote config keeps its defaults here, so each key yields its default. */
class ConfigSource {
    fun getString(key: ConfigKey): String = key.defaultValue
}

/*
 * Both getters read ConfigProvider's shared settings on every call, so they return whatever
 * ConfigSource yields for each key.
 */
package settings

import android.content.Context
import com.zendavia.jedy_core_sdk.data.models.ConfigKey
import config.ConfigProvider

/** The product ids to sell, from the app's config (ConfigKey, res/xml/remote_config_defaults.xml). */
class BillingPreferences(context: Context) {
    fun getSubscriptionSku(): String = ConfigProvider.get().source.getString(ConfigKey.SUBSCRIPTION_SKU)

    fun getInAppSku(): String = ConfigProvider.get().source.getString(ConfigKey.INAPP_SKU)
}

/*
 * Offer-page and rate-us settings. RemoteConfig turns ConfigProvider strings into typed values,
 * and UpdateSettingsService combines them with BillingManager's product state and JedyDataStore.
 * The service is built once, on the first use of UpdateSettings.current. RateUsViewModel names the
 * same type, so the rate-us sheet writes through it.
 */
package app.settings.update

import android.content.Context
import billing.BillingManager
import com.android.billingclient.api.SkuDetails
import com.calnonex.battery.charging.animation.AppClass
import com.zendavia.jedy_core_sdk.data.models.ChoiceType
import com.zendavia.jedy_core_sdk.data.models.ConfigKey
import com.zendavia.jedy_core_sdk.data.models.RateUsAction
import com.zendavia.jedy_core_sdk.data.models.RateUsStatus
import com.zendavia.jedy_core_sdk.data.models.Success
import com.zendavia.jedy_core_sdk.data.models.UrlContentType
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.JedyDataStore
import config.ConfigProvider
import org.threeten.bp.LocalDateTime

/** Remote-config values of the offer pages (defaults here). */
class RemoteConfig private constructor() {
    fun getOfferLayoutSuffix(): String = ConfigProvider.get().source.getString(ConfigKey.OFFER_LAYOUT_SUFFIX)

    /** The rows of the offer pages' feature lists, one per line. */
    fun getOfferFeatures(): List<String> = ConfigProvider.get().source.getString(ConfigKey.OFFER_FEATURES).lines()

    /** The end of the one-time offer: now plus the configured duration. */
    fun getOfferEndTime(): LocalDateTime = LocalDateTime.now().plusSeconds(ConfigProvider.get().source.getString(ConfigKey.OFFER_DURATION_SECONDS).toLong())

    companion object {
        private val instance = RemoteConfig()

        fun getInstance(): RemoteConfig = instance
    }
}

/** Settings of the offer pages and the rate-us prompt; a rate-us answer is stored in the SDK store. */
class UpdateSettingsService(private val context: Context) {
    fun getSuffix(): String = RemoteConfig.getInstance().getOfferLayoutSuffix()

    fun getUrl(type: UrlContentType): String = when (type) {
        UrlContentType.PRIVACY_POLICY_URL -> ConfigProvider.get().source.getString(ConfigKey.PRIVACY_POLICY_URL)
    }

    /** True when the offered product has a free trial period. */
    fun isTrialAvailable(): Boolean {
        // Both as? casts give null instead of throwing, so Loading, Failure or a Success holding
        // anything but SkuDetails all lead to false.
        val product = (BillingManager.getInstance().skuSync.value as? Success)?.data as? SkuDetails
        return product != null && product.freeTrialPeriod.isNotEmpty()
    }

    suspend fun setChoice(choice: ChoiceType) = submitResult(choice)

    /** A positive answer marks the app as rated, so the prompt is not shown again. */
    suspend fun submitResult(action: RateUsAction) {
        // NEGATIVE writes nothing, so the stored status stays as it was.
        if (action == RateUsAction.POSITIVE) {
            JedyDataStore.get(context).updateData { it.copy(rateUsStatus = RateUsStatus.RATED) }
        }
    }

    fun getFeedbackEmail(): String = ConfigProvider.get().source.getString(ConfigKey.FEEDBACK_EMAIL)
}

typealias RateUsViewModel = UpdateSettingsService

object UpdateSettings {
    private var service: UpdateSettingsService? = null

    @Synchronized
    fun current(): UpdateSettingsService =
        service ?: UpdateSettingsService(AppClass.appClassRef.get()!!).also { service = it }
}

fun getUpdateSettingsService(): UpdateSettingsService = UpdateSettings.current()

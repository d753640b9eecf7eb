/*
 * Session settings read from JedyDataStore, a lazily built process-wide SettingsRepository, and a
 * Preferences transform for store updates. The store reads return the flow's current value without
 * waiting, although they are declared suspend.
 */
package app.settings.update

import android.content.Context
import com.calnonex.battery.charging.animation.AppClass
import com.zendavia.jedy_core_sdk.data.models.Preferences
import com.zendavia.jedy_core_sdk.data.models.RateUsMode
import com.zendavia.jedy_core_sdk.data.models.RateUsStatus
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.JedyDataStore
import kotlinx.coroutines.delay

/** Session settings read from the SDK store. */
class SettingsRepository(val context: Context) {
    private val store get() = JedyDataStore.get(context)

    /** True: the app's own splash layout is used and no SDK splash view is laid over it. */
    suspend fun isSplashEnabled(): Boolean = true

    /**
     * The wait grows with index: 0 waits 1000 ms and 2 waits 3000 ms. An index of -1 or lower
     * gives a non-positive time, for which delay returns at once.
     */
    suspend fun delayBeforeAdShow(index: Int) = delay(1000L * (index + 1))

    suspend fun isFirstLaunchDone(): Boolean = store.data.value.firstLaunchDone

    suspend fun getRateUsStatus(): RateUsStatus = store.data.value.rateUsStatus

    suspend fun getSavedRateUsMode(): RateUsMode = store.data.value.rateUsMode

    fun incrementInAppReviewRequestCount() {
        store.updateData { it.copy(inAppReviewCount = it.inAppReviewCount + 1) }
    }

    /** App-open ads on start only after the first launch. */
    suspend fun shouldShowAdOnStart(): Boolean = isFirstLaunchDone()
}

object SettingsRepositoryProvider {
    private var repository: SettingsRepository? = null

    /**
     * The lock keeps concurrent first callers from building two repositories;
     * AppClass.appClassRef.get() must be non-null at that point, or the !! throws.
     */
    @Synchronized
    fun get(): SettingsRepository = repository
        ?: SettingsRepository(AppClass.appClassRef.get()!!).also { repository = it }
}

/** Store updates by kind; 2 marks the first launch as done. */
class PreferencesUpdate(private val kind: Int) : (Preferences) -> Preferences {
    override fun invoke(p: Preferences): Preferences = when (kind) {
        2 -> p.copy(firstLaunchDone = true)
        else -> p
    }
}

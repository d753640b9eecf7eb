/*
 * One store per process loads the settings SharedPreferences file once into a StateFlow.
 * updateData applies a transform, writes all four fields back and publishes the result.
 */
package com.zendavia.jedy_core_sdk.data.sources.local.datastore

import android.content.Context
import android.content.SharedPreferences
import com.zendavia.jedy_core_sdk.data.models.Preferences
import com.zendavia.jedy_core_sdk.data.models.RateUsMode
import com.zendavia.jedy_core_sdk.data.models.RateUsStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The SDK's settings store: a flow of [Preferences] kept in a SharedPreferences file. */
class JedyDataStore private constructor(private val file: SharedPreferences) {
    private val state = MutableStateFlow(read())
    val data: StateFlow<Preferences> = state

    @Synchronized
    fun updateData(transform: (Preferences) -> Preferences): Preferences {
        // Under the lock, each transform sees the previous update's result, so concurrent updates
        // are not lost.
        val p = transform(state.value)
        // apply saves to disk in the background while the flow updates at once, so readers of data
        // see the new value first.
        file.edit()
            .putBoolean("firstLaunchDone", p.firstLaunchDone)
            .putString("rateUsStatus", p.rateUsStatus.name)
            .putString("rateUsMode", p.rateUsMode.name)
            .putInt("inAppReviewCount", p.inAppReviewCount)
            .apply()
        state.value = p
        return p
    }

    private fun read() = Preferences(
        file.getBoolean("firstLaunchDone", false),
        RateUsStatus.valueOf(file.getString("rateUsStatus", null) ?: RateUsStatus.NONE.name),
        RateUsMode.valueOf(file.getString("rateUsMode", null) ?: RateUsMode.DIALOG.name),
        file.getInt("inAppReviewCount", 0)
    )

    companion object {
        private var instance: JedyDataStore? = null

        @Synchronized
        fun get(context: Context): JedyDataStore = instance ?: JedyDataStore(
            context.applicationContext.getSharedPreferences("jedy_core_settings", Context.MODE_PRIVATE)
        ).also { instance = it }
    }
}

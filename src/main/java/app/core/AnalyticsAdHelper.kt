package app.core

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.AppOpenAdManager
import app.analytics.AnalyticsManager
import app.analytics.LogEventCoroutine
import app.analytics.LogParamEventCoroutine
import app.callback.AdCallback
import app.settings.update.SettingsRepositoryProvider
import app.shared.BannerAdCoroutine
import app.store.BillingStore
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.JedyDataStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

// Facade for analytics events and ad delivery

object AnalyticsAdHelper {

    var analyticsRef: WeakReference<Any>? = null
    var adRef: WeakReference<Any>? = null

    /** Emits when the app-open ad gate ends without showing an ad. */
    val adChannel: MutableSharedFlow<Unit> = MutableSharedFlow()
    var initialized: Boolean = false

    /**
     * Forwards an event to the underlying analytics provider.
     *
     * @param bundle       payload of parameters.
     * @param eventName the analytics event key.
     */
    fun logEvent(bundle: Bundle?, eventName: String?) {
        // Without an initialized manager, the event is dropped after logging an error; nothing is
        // queued for later.
        val manager = AnalyticsManager.instance
        if (manager != null) {
            // Runs on the manager's scope, so the caller does not wait for the event to be logged.
            manager.scope.launch {
                LogEventCoroutine(manager, eventName, bundle).invoke()
            }
            return
        }
        Log.e(
            "AnalyticsManager",
            "Manager was not initialized. Please call AnalyticsManager.init() method in your Application class"
        )
    }

    /**
     * Convenience helper for events with a single named parameter.
     */
    fun logParamEvent(eventName: String?, paramName: String?, paramValue: String) {
        // Same drop-and-log rule as logEvent.
        val manager = AnalyticsManager.instance
        if (manager != null) {
            manager.scope.launch {
                LogParamEventCoroutine(manager, eventName, paramName, paramValue).invoke()
            }
            return
        }
        Log.e(
            "AnalyticsManager",
            "Manager was not initialized. Please call AnalyticsManager.init() method in your Application class"
        )
    }

    /** Wraps the data flow of the SDK data store. */
    fun getPreferenceStore(): BillingStore {
        // Opens the data store through the settings repository's context; BillingStore wraps its
        // data flow.
        val jedyStore = JedyDataStore.get(SettingsRepositoryProvider.get().context)
        val core = jedyStore.data
        return BillingStore(core, 3)
    }

    /** Makes the next foreground check skip its ad flow once. */
    fun init(context: Context) {
        // Only sets skipAppOpenOnce; RecentTaskCheckCoroutine clears it on its next check that
        // would show an ad.
        SessionManagerProvider.getInstance(context).skipAppOpenOnce = true
    }

    /** Starts the session manager's flow for [activity] without callback or mode. */
    fun showAd(activity: AppCompatActivity) {
        SessionManagerProvider.getInstance(activity).launchFlow(activity, null, null)
    }

    /** Shows an app-open ad for [activity] if conditions match. */
    fun checkAppOpenAd(activity: AppCompatActivity, force: Boolean) {
        // Starts once the lifecycle is at least CREATED and is cancelled on destroy.
        activity.lifecycleScope.launchWhenCreated {
            AdGateCoroutine(activity, force).invoke()
        }
    }

    /**
     * Runs the banner ad coroutine for [owner] once the ad manager is initialized.
     *
     * @param owner          lifecycle owner whose scope runs the coroutine.
     * @param callback       listener.
     */
    fun launchAdRequest(owner: LifecycleOwner, callback: AdCallback) {
        val viewModel = AppOpenAdManager.viewModel
        if (viewModel != null) {
            // Runs only while owner is at least STARTED, pauses below that and is cancelled on
            // destroy.
            owner.lifecycleScope.launchWhenStarted {
                BannerAdCoroutine(callback, viewModel, owner).invoke()
            }
            return
        }
        Log.e(
            "AdManager",
            "Manager was not initialized. Please call AdManager.init() method in your Application class"
        )
    }
}

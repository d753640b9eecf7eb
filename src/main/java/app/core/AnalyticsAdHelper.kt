package app.core

import ads.AdPlacement
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ads.AppOpenAdManager
import app.analytics.AnalyticsManager
import app.analytics.LogEventCoroutine
import app.analytics.LogParamEventCoroutine
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

// Facade for analytics events and ad delivery

object AnalyticsAdHelper {

    var analyticsRef: WeakReference<Any>? = null
    var fragmentRef: WeakReference<Fragment>? = null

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

    fun logEvent(eventName: String?) = logEvent(null, eventName)

    /** Shows a banner or native ad in the placement's view, unless the app is purchased. */
    fun showBanner(context: AppCompatActivity, request: AdPlacement) {
        val viewModel = AppOpenAdManager.viewModel ?: return
        if (SessionManagerProvider.getInstance(context).isPremium()) return
        context.lifecycleScope.launch {
            viewModel.showBanner(context, context, request, request.view as ViewGroup)
        }
    }

    fun loadNativeAd(activity: AppCompatActivity, container: AdPlacement) = showBanner(activity, container)

    /** The rate-us prompt in its saved mode. */
    fun rateApp(activity: AppCompatActivity) = showAd(activity)

    /** Shows an interstitial if one loads (never for a purchased app), then runs [onDone]. */
    fun showFullScreenAd(activity: Activity, onDone: () -> Unit) {
        if (SessionManagerProvider.getInstance(activity).isPremium()) return onDone()
        val unitId = "ca-app-pub-3940256099942544/1033173712"
        InterstitialAd.load(activity, unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() = onDone()
                    override fun onAdFailedToShowFullScreenContent(error: AdError) = onDone()
                }
                ad.show(activity)
            }

            override fun onAdFailedToLoad(error: LoadAdError) = onDone()
        })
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
    fun checkAppOpenAd(activity: AppCompatActivity, load: Boolean) {
        // Starts once the lifecycle is at least CREATED and is cancelled on destroy.
        activity.lifecycleScope.launchWhenCreated {
            AdGateCoroutine(activity, load).invoke()
        }
    }
}

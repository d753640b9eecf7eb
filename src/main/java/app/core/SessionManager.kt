/*
 * Tracks the app session from process lifecycle events. From these it decides when the app-open ad
 * may show, whether the rate-us prompt follows the splash, and how the splash or offer page hands
 * off to the main screen. The observer sets backgrounded on the first stop and returned on any
 * later start. shouldShowAd consumes returned, so one return permits at most one ad. Premium
 * status is read from shared preferences on every check.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import animation.PrefHelper
import app.launcher.ActivityLauncher
import app.settings.update.SettingsRepository
import billing.BillingManager
import com.calnonex.battery.charging.animation.MainActivity
import com.zendavia.jedy_core_sdk.data.models.RateUsMode
import kotlinx.coroutines.launch

/** Session state of the app: launch after splash, app-open ad gate, rate-us prompt, premium. */
class SessionManager(private val appContext: Context, val settingsRepository: SettingsRepository) {
    /**
     * The intent extra key is namespaced by package name so it cannot clash with extras from other
     * apps.
     */
    val extraKey = appContext.packageName + ".EXTRA_SHOW_ON_FINISH"
    var skipAppOpenOnce = false
    var rateUsShown = false
    private var backgrounded = false
    private var returned = false

    init {
        // Posted to the main looper because lifecycle observers must be added on the main thread,
        // so registration happens shortly after construction.
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) backgrounded = true
                // Only a start after some stop counts as a return, so the first launch never sets
                // returned; backgrounded is never reset, so every later start does.
                if (event == Lifecycle.Event.ON_START && backgrounded) returned = true
            })
        }
    }

    fun getMainActivityName(context: Context): String = MainActivity::class.java.name

    /** Forced, or once after the app came back from the background; never for premium users. */
    fun shouldShowAd(force: Boolean): Boolean {
        // The flag is cleared whatever the result, so a forced or premium check also uses up a
        // pending return; a second call right after a return gives false.
        val show = (force || returned) && !isPremium()
        returned = false
        return show
    }

    /** True until the app has been in the background once. */
    fun isFirstStart(activity: Activity): Boolean = !backgrounded

    /**
     * getInstance runs on each check, and the first call in the process creates the preferences
     * singleton.
     */
    fun isPremium(): Boolean = PrefHelper.getInstance(appContext).isAppPurchased

    fun isActivityInForeground(context: Context, className: String?): Boolean =
        className == null || className == context.javaClass.name

    fun launchFlow(activity: AppCompatActivity, onDone: (() -> Unit)?, mode: RateUsMode?) {
        activity.lifecycleScope.launch { RateUsDialogCoroutine(this@SessionManager, onDone, mode, activity).invoke() }
    }

    fun markRateUsShown(activity: Activity) {
        rateUsShown = true
    }

    /** Session start from the offer pages: brings up billing, which then reports the purchase state. */
    suspend fun init() {
        BillingManager.getInstance()
    }

    /** Leaves the splash or offer page for the main screen. */
    fun launch(activity: AppCompatActivity, fromSplashScreen: Boolean, manualStart: Boolean) {
        // A manual start only closes the current screen, leaving whatever lies beneath it on the
        // back stack.
        if (manualStart) {
            activity.finish()
            return
        }
        activity.lifecycleScope.launch {
            // Returning users get the rate-us prompt on the main screen after the splash.
            val showOnFinish = fromSplashScreen && settingsRepository.isFirstLaunchDone()
            LaunchActivityCoroutine(activity, getMainActivityName(activity), this@SessionManager, showOnFinish).invoke()
        }
    }

    companion object {
        fun getInstance(context: Context): SessionManager = SessionManagerProvider.getInstance(context)

        fun get(context: Context): SessionManager = SessionManagerProvider.getInstance(context)

        fun initialize(activity: Activity) {
            AnalyticsAdHelper.initialized = true
        }

        fun checkTopActivity(activity: Activity, className: String?): Boolean =
            className == null || className == activity.javaClass.name

        fun checkContext(activity: Activity): Boolean = activity.isTaskRoot
    }
}

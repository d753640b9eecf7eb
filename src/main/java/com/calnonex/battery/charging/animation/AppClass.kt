/*
 * Sets up process-wide services when the app process starts, then follows activity lifecycle
 * events. attachBaseContext runs first and handles multidex. onCreate then publishes a weak self
 * reference, creates the notification channel and registers itself for activity callbacks. It then
 * builds the shared singletons in a fixed order: config, core, analytics, ads, purchases. After
 * that, the lifecycle callbacks keep currentActivity and chargingLaunchVisible in step with the
 * activity the system is moving through, and other code can read them through appClassRef.
 */
package com.calnonex.battery.charging.animation

import app.ads.BannerAdViewModel

import app.ads.AppOpenAdManager
import ads.AdProvider

import app.analytics.AnalyticsManager

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.util.Log

import com.zendavia.jedy_core_sdk.data.models.ConfigKey
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration

import config.ConfigManager
import config.ConfigProvider

import app.core.ActivityLifecycleTracker

import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale

import manager.CoreManager

import androidx.multidex.MultiDex


import com.jakewharton.threetenabp.AndroidThreeTen
import com.jakewharton.threetenabp.AssetsZoneRulesInitializer
import org.threeten.bp.zone.ZoneRulesInitializer

import app.database.MappingFunction

class AppClass : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Weak so this static field does not keep the Application alive by itself; get() returns
         * null until onCreate has run.
         */
        @JvmField var appClassRef: WeakReference<AppClass> = WeakReference(null)
    }

    /**
     * Holds the latest activity passed to onActivityCreated, onActivityStarted or
     * onActivityResumed; the other callbacks leave it unchanged.
     */
    var currentActivity: Activity? = null
    /**
     * True only between a ChargingLaunchActivity's resume and the next pause of any activity.
     */
    var chargingLaunchVisible = false
    @JvmField val billingState = premium.BillingState()

    /**
     * This runs before onCreate. On a VM without multidex, the extra install runs. A context without
     * ApplicationInfo skips it quietly, and any other failure is rethrown and stops startup.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Log.i("MultiDex", "Installing application")
        if (MultiDex.IS_VM_MULTIDEX_CAPABLE) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.")
        } else {
            try {
                val applicationInfo: ApplicationInfo? = try {
                    getApplicationInfo()
                } catch (e: RuntimeException) {
                    Log.w(
                        "MultiDex",
                        "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                        e
                    )
                    null
                }
                if (applicationInfo == null) {
                    Log.i(
                        "MultiDex",
                        "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled."
                    )
                    return
                }
                MultiDex.doInstallation(this, File(applicationInfo.sourceDir), File(applicationInfo.dataDir))
            } catch (e: Exception) {
                Log.e("MultiDex", "MultiDex installation failure", e)
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
            Log.i("MultiDex", "install done")
        }
    }

    override fun onCreate() {
        super.onCreate()
        appClassRef = WeakReference(this)
        // Notification channels exist from API 26; below that the block is skipped. Creating a
        // channel whose id already exists adds no second channel, so running this on every launch
        // keeps one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                "ALARM_SERVICE_CHANNEL",
                getString(R.string.leclerc_notification_content_title) + "Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(
                NotificationManager::class.java
            )
            manager.createNotificationChannel(chan)
        }
        registerActivityLifecycleCallbacks(this)
        // the initializer can be registered only once
        if (!AndroidThreeTen.initialized.getAndSet(true)) {
            ZoneRulesInitializer.setInitializer(AssetsZoneRulesInitializer(this))
        }
        // ConfigManager.instance is assigned before the first ConfigProvider.get() call in this
        // method.
        ConfigManager.instance = ConfigManager(this)
        // The null check runs under the lock on the companion object, so callers taking the same
        // lock cannot both create an instance, and an existing one is kept.
        synchronized(CoreManager) {
            if (CoreManager.instance == null) {
                CoreManager.instance = CoreManager(this, ConfigProvider.get())
            }
        }
        synchronized(AnalyticsManager) {
            if (AnalyticsManager.instance == null) {
                val agents = ConfigProvider.get().getAnalyticsAgents()
                // With no agents the instance stays null and only an error is logged; startup goes
                // on.
                if (agents.isEmpty()) {
                    Log.e("AnalyticsManager", "Manager was not initialized - agents were not specified")
                } else {
                    AnalyticsManager.instance = AnalyticsManager(this, agents)
                }
            }
        }
        // valueOf throws IllegalArgumentException when the upper-cased config string matches no
        // AdProvider constant, which stops onCreate here. Locale.ROOT keeps the upper-casing
        // independent of the device language.
        val adProvider = AdProvider.valueOf(
            ConfigProvider.get().source.getString(ConfigKey.AD_PROVIDER).uppercase(Locale.ROOT)
        )
        // Only ADMOB has a branch; any other provider sets no view model and registers no tracker.
        when (adProvider) {
            AdProvider.ADMOB -> {
                AppOpenAdManager.viewModel = BannerAdViewModel(
                    this, ConfigProvider.get()
                )
                registerActivityLifecycleCallbacks(
                    ActivityLifecycleTracker(
                        activityNames = emptyMap(),
                        onAnyActivity = MappingFunction(11),
                        trackFragment = MappingFunction(12)
                    )
                )
            }
        }

        // Purchases.sharedInstance can only be used after configure, so these two calls must stay
        // in this order.
        Purchases.configure(PurchasesConfiguration.Builder(this, "goog_REVENUECAT_API_KEY").build())
        try {
            Purchases.sharedInstance.collectDeviceIdentifiers()
        } catch (e: Throwable) {
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        // The check is by type, so a subclass of ChargingLaunchActivity also counts as visible.
        chargingLaunchVisible = activity is ChargingLaunchActivity
    }

    override fun onActivityPaused(activity: Activity) {
        // Cleared on any pause, before the next activity's onActivityResumed sets it again.
        chargingLaunchVisible = false
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}

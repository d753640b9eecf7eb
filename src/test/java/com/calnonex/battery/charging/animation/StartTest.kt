/*
 * Drives the app's start path under Robolectric: the Application's own startup, the splash
 * hand-over, onboarding, the main screen's ad slots and notification prompt, and the app-open ad's
 * lifecycle hook. Each test starts from empty settings through Settings, which snapshots the
 * shared preferences in @Before and writes them back in @After. Tests read what the app started
 * through nextStarted, which takes intents off Robolectric's queue, and let delayed work run with
 * StartApp.settle. Flags are committed to the settings before the activity they affect is built.
 */
package com.calnonex.battery.charging.animation

import android.app.Application
import android.app.NotificationManager
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import animation.PrefHelper
import app.ads.AppOpenAdManager
import app.core.AnalyticsAdHelper
import com.calnonex.battery.charging.animation.activity.SplashActivity
import com.calnonex.battery.charging.animation.onboarding.OnboardingActivity
import com.google.android.gms.ads.AdView
import config.ConfigManager
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.firebase.remoteconfig.RemoteConfigComponent
import start.StartApp

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var app: Application
    private lateinit var settings: Settings
    private lateinit var prefs: SharedPreferences
    /**
     * Runtime permission the main screen is expected to request with code 1; it is compared with
     * the shadow's recorded request.
     */
    private val notifications = "android.permission.POST_NOTIFICATIONS"

    @Before
    fun newInstall() {
        // Robolectric has already built the manifest's Application and run its onCreate before
        // this method, so tests can check what that startup stored.
        app = RuntimeEnvironment.getApplication()
        // Building Settings snapshots and then clears the shared preferences, so every test sees a
        // new install.
        settings = Settings(app)
        prefs = settings.prefs
    }

    /**
     * Also runs after a failed test, so one test's flags never reach the next test.
     */
    @After
    fun putSettingsBack() = settings.restore()

    /**
     * nextStartedActivity removes the intent from Robolectric's queue, so each call gives the next
     * started activity or null once none is left; a later call sees only what was started since
     * the previous one.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    /** Cold start: the Application sets itself up, the launcher splash applies the config defaults and hands on to Main. */
    @Test
    fun coldStartGoesFromSplashToMain() {
        // These identity checks hold only if the Application's startup handed itself, not some
        // other Context, to each holder.
        assertSame(app, AppClass.appClassRef.get())
        assertSame(app, ConfigManager.instance!!.context)
        assertSame(app, AppOpenAdManager.viewModel!!.getApplication())
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.name.toString() }
        // The service channel is named by the notification title string with "Service Channel"
        // appended, and it must exist right after startup.
        assertTrue(channels.contains(app.getString(R.string.leclerc_notification_content_title) + "Service Channel"))
        // Clears the tracker's reference so the check below proves the splash set it, not an
        // activity from an earlier test.
        AnalyticsAdHelper.analyticsRef = null
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The manifest's launcher entry must be the splash; StartApp.launch relies on the same
        // lookup.
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        // setup() runs create, start, post-create and resume and makes the window visible, but
        // posted delays have not run yet, so the animation is checked before settle.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.sp_anim).visibility)
        // Runs about six seconds of the splash's delayed work, after which the config defaults are
        // in place and Main has been started.
        StartApp.settle()
        val config = FirebaseApp.getInstance().get(RemoteConfigComponent::class.java).getDefault()
        assertEquals("admob", config.getString("ad_provider"))
        assertSame("the lifecycle tracker saw the splash", splash, AnalyticsAdHelper.analyticsRef!!.get())
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertTrue(splash.isFinishing)
    }

    /** A new install from the launcher stops at the four onboarding slides; Next pages, Done leads home for good. */
    @Test
    fun firstStartShowsOnboardingThenHome() {
        // With empty settings the launcher chain ends on onboarding, so the cast holds; a chain
        // that ended anywhere else would throw ClassCastException here.
        val onboarding = StartApp.launch() as OnboardingActivity
        assertFalse(onboarding.isFinishing)
        val next = onboarding.findViewById<View>(R.id.btn_next)
        val done = onboarding.findViewById<View>(R.id.btn_done)
        val titles = listOf(R.string.title_onboard1, R.string.title_onboard2, R.string.title_onboard3, R.string.title_onboard4)
        val texts = listOf(R.string.des_onboard1, R.string.des_onboard2, R.string.des_onboard3, R.string.des_onboard4)
        // Pages 0 to 3 pair with the four title and text resources by index; each pass checks the
        // shown page and its contents, then clicks Next unless it is the last page.
        for (page in 0..3) {
            assertEquals(page, onboarding.viewPager!!.currentItem)
            val shown = StartApp.texts(onboarding.window.decorView)
            assertTrue(shown.containsAll(listOf(app.getString(titles[page]), app.getString(texts[page]))))
            // Takes the slide view by child index, so the pager must hold its pages as children in
            // page order.
            assertNotNull(onboarding.viewPager!!.getChildAt(page).findViewById<ImageView>(R.id.slide_animation).drawable)
            // True exactly on page 3, where Done is shown and Next gone; on pages 0 to 2 at least
            // one of those two must not hold.
            assertEquals(page == 3, done.visibility == View.VISIBLE && next.visibility == View.GONE)
            if (page < 3) next.performClick()
        }
        done.performClick()
        assertTrue(onboarding.isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted())
        // A second launch runs the whole chain again; it now stops at Main, which shows the
        // finished onboarding was kept in the settings.
        val home = StartApp.launch()
        assertEquals(MainActivity::class.java, home.javaClass)
        assertFalse(home.isFinishing)
    }

    /** While onboarding is pending Main only hands over (no service, no prompt of its own); Skip ends it too. */
    @Test
    fun onboardingFlagDecidesWhatMainDoes() {
        // Turns setIsServiceStart11 on, so the checks below hold even with that flag set.
        prefs.edit().putBoolean("setIsServiceStart11", true).commit()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Empty settings mean onboarding is still pending, so Main finishes itself at once.
        assertTrue(first.isFinishing)
        assertEquals(OnboardingActivity::class.java.name, nextStarted())
        assertNull(shadowOf(app).nextStartedService)
        // The safe call makes this pass when nothing was requested as well as when another code
        // was used; 1 is the code of the notification request checked in the banner test.
        assertNotEquals(1, shadowOf(first).lastRequestedPermission?.requestCode)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        onboarding.findViewById<View>(R.id.btn_skip).performClick()
        // Read with default true, so a missing key fails; only a written false passes.
        assertFalse(prefs.getBoolean("setIsShowOb", true))
        assertEquals(MainActivity::class.java.name, nextStarted())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(main.isFinishing)
        // The Main intent was taken off the queue above, so null means this Main started nothing
        // itself.
        assertNull(nextStarted())
    }

    /** Main with the banner switched on: banner slot shown (the ad never fills), notifications asked for,
     *  and the app-open gate runs on every start without showing anything. */
    @Test
    fun mainShowsBannerAsksForNotificationsAndGatesAppOpenAd() {
        // Onboarding is marked done and the banner flag is on; commit writes at once, before Main
        // is built.
        prefs.edit().putBoolean("setIsShowOb", false).putBoolean("setIsShowBannerAd", true).commit()
        var gates = 0
        // Unconfined collects on this thread as soon as emissions arrive, so each gate run during
        // setup is counted immediately; the finally cancels the collector so it stops counting
        // even when an assertion fails.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { AnalyticsAdHelper.adChannel.collect { gates++ } }
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            // Lets the posted and delayed work of the first start run before anything is checked.
            StartApp.settle()
            val main = controller.get()
            val banner = main.findViewById<ViewGroup>(R.id.bannerLayout)
            assertEquals(View.VISIBLE, banner.visibility)
            // Only the AdView's presence in the slot is checked; it never loads here.
            assertTrue(banner.getChildAt(0) is AdView)
            val ask = shadowOf(main).lastRequestedPermission
            assertEquals(1, ask.requestCode)
            assertEquals(listOf(notifications), ask.requestedPermissions.toList())
            // Count after the first start; the restart below must raise it.
            val afterFirst = gates
            assertTrue(afterFirst > 0)
            // Takes Main through leaving and coming back, so its start runs a second time and the
            // gate must emit again.
            controller.pause().stop().restart().start().resume()
            StartApp.settle()
            assertTrue(gates > afterFirst)
            assertNull(nextStarted())
        } finally {
            collector.cancel()
        }
    }

    /** Ad slots stay hidden unless their flag is on, and always for a purchased app; a granted permission is not asked for. */
    @Test
    fun adSlotsFollowFlagsAndPurchase() {
        // Each helper builds a new activity, so it reads the settings as they are at that moment.
        fun onboardingSlot() = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
            .findViewById<View>(R.id.fl_adplaceholder).visibility
        fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        prefs.edit().putBoolean("setIsShowOb", false).commit()
        // With the permission already granted Main makes no request, so lastRequestedPermission
        // stays null.
        shadowOf(app).grantPermissions(notifications)
        val plain = main()
        assertEquals(View.GONE, plain.findViewById<View>(R.id.bannerLayout).visibility)
        assertNull(shadowOf(plain).lastRequestedPermission)
        assertEquals(View.GONE, onboardingSlot())
        // With the native-ad flag on, only the onboarding slot is checked; Main's banner follows
        // its own flag.
        prefs.edit().putBoolean("setIsShowNativeAd", true).commit()
        assertEquals(View.VISIBLE, onboardingSlot())
        // Purchase is set together with the banner flag: both slots must hide even though a flag
        // is on.
        prefs.edit().putBoolean("setAppPurchased", true).putBoolean("setIsShowBannerAd", true).commit()
        assertEquals(View.GONE, onboardingSlot())
        assertEquals(View.GONE, main().findViewById<View>(R.id.bannerLayout).visibility)
    }

    /** Each return of the app to the foreground (process ON_START) keeps the one network callback of the ads. */
    @Test
    fun foregroundAgainKeepsOneNetworkCallback() {
        // A plain activity is set up first, so an activity is started in the process when the
        // events are sent by hand.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Three ON_START events stand for three returns to the foreground, each going through the
        // ad view model's handler.
        repeat(3) { AppOpenAdManager.viewModel!!.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START) }
        StartApp.settle()
        // Exactly one callback held by the shadow ConnectivityManager means the repeated starts
        // did not register more.
        assertEquals(1, shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.size)
    }
}

/** PrefHelper keeps the settings of the JVM's first Application, so all test classes share them: a test starts
 *  from cleared settings and puts back what it found. */
internal class Settings(app: Application) {
    val prefs: SharedPreferences = PrefHelper.getInstance(app).preferences
    /**
     * Taken before the init block clears the preferences, since property initializers and init run
     * in declaration order; swapping them would save nothing.
     */
    private val found = prefs.all
    /**
     * commit writes at once, so the test's first read already sees empty settings.
     */
    init { prefs.edit().clear().commit() }

    @Suppress("UNCHECKED_CAST")
    fun restore() {
        // Starting from clear drops keys the test added; each saved pair is then written back by
        // its runtime type.
        val edit = prefs.edit().clear()
        // Covers the value types SharedPreferences stores; anything else must be a string set,
        // hence the unchecked cast.
        for ((k, v) in found) when (v) {
            is Boolean -> edit.putBoolean(k, v)
            is String -> edit.putString(k, v)
            is Int -> edit.putInt(k, v)
            is Long -> edit.putLong(k, v)
            is Float -> edit.putFloat(k, v)
            else -> edit.putStringSet(k, v as Set<String>)
        }
        edit.commit()
    }
}

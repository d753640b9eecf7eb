/*
 * Robolectric tests cover the home screen: the battery text and ring taken from the sticky battery
 * broadcast, the premium and settings buttons driven by setAppPurchased, how many ChargerReceiver
 * instances stay registered across lifecycle and navigation, and where each tile leads. Settings
 * supplies the shared preferences, and its restore() runs after every test to undo what the tests
 * write. Screens are reached through MainActivity's NavHostFragment, and started activities are
 * read from the application shadow.
 */
package com.calnonex.battery.charging.animation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.calnonex.battery.charging.animation.activity.SetAlarmActivity
import com.calnonex.battery.charging.animation.slider.SliderActivity
import com.calnonex.battery.charging.animation.ui.BatteryInfoFragment
import com.calnonex.battery.charging.animation.ui.DeviceInfoFragment
import com.calnonex.battery.charging.animation.ui.HomeFragment
import com.calnonex.battery.charging.animation.ui.SelectAnimFragment
import com.calnonex.battery.charging.animation.ui.SettingFragment
import com.calnonex.battery.charging.animation.wallpapers.WallpaperListFragment
import com.github.guilhe.views.CircularProgressView
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import receiver.ChargerReceiver
import start.StartApp

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var app: Application
    private lateinit var settings: Settings
    private lateinit var prefs: SharedPreferences

    @Before
    fun onboardingDone() {
        app = RuntimeEnvironment.getApplication()
        settings = Settings(app)
        prefs = settings.prefs
        // Unlike the animation tests, the prefs are not cleared here; only setIsShowOb is written
        // before an activity is built.
        prefs.edit().putBoolean("setIsShowOb", false).commit()
    }

    @After
    fun putSettingsBack() = settings.restore()

    /**
     * The broadcast is sticky, so home reads the latest level, scale and status whenever it
     * queries, including after resume.
     */
    @Suppress("DEPRECATION")
    private fun battery(level: Int, scale: Int, status: Int) = app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status)
    )

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun host(main: Activity) = (main as MainActivity).supportFragmentManager.findFragmentById(R.id.fragment2) as NavHostFragment
    private fun nav(main: Activity): NavController = host(main).navController
    /**
     * Returns the destination fragment shown in the nav host, found by the same fragment2 id in
     * the host's child manager.
     */
    private fun screen(main: Activity) = host(main).childFragmentManager.findFragmentById(R.id.fragment2)!!

    /** Home, started from the launcher, shows the level and status of the battery broadcast and fills the ring. */
    @Test
    fun homeShowsBatteryFromBroadcast() {
        // Level 45 of scale 50 is 90 %, which both the text and the ring's progress show.
        battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING)
        // Home is expected as the first destination when the app is launched through StartApp.
        val main = StartApp.launch()
        assertTrue(screen(main) is HomeFragment)
        assertEquals("90 %", main.text(R.id.tvBatteryPercentage))
        assertEquals("Charging", main.text(R.id.tvChargingStatus))
        assertEquals(90, main.findViewById<CircularProgressView>(R.id.batteryPercentageProgress).progress)
        // setAppPurchased is not set, so the premium button is visible.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.premBtnCv).visibility)
    }

    /** Without a broadcast home shows 0 and "Not Charging"; on resume it re-reads percentage, status and premium state. */
    @Test
    fun batteryTextAndPremiumRules() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = home.get()
        // With no battery broadcast sent, the text falls back to 0 % and Not Charging.
        assertEquals("0 %" to "Not Charging", main.text(R.id.tvBatteryPercentage) to main.text(R.id.tvChargingStatus))
        // Each case gives the level, scale and status sent, then the percentage and status
        // expected. 2 of 3 shows 66 %, so the fraction is cut down, not rounded. Scale 0 gives 0
        // %. Status 42 is no BatteryManager constant and shows Not Charging, like NOT_CHARGING,
        // while UNKNOWN keeps its own text.
        val cases = listOf(
            Triple(2, 3, BatteryManager.BATTERY_STATUS_DISCHARGING) to ("66 %" to "Discharging"),
            Triple(50, 0, BatteryManager.BATTERY_STATUS_FULL) to ("0 %" to "Full"),
            Triple(7, 100, BatteryManager.BATTERY_STATUS_NOT_CHARGING) to ("7 %" to "Not Charging"),
            Triple(7, 100, BatteryManager.BATTERY_STATUS_UNKNOWN) to ("7 %" to "Unknown"),
            Triple(7, 100, 42) to ("7 %" to "Not Charging"),
        )
        for ((sent, shown) in cases) {
            battery(sent.first, sent.second, sent.third)
            // Pause and resume make home read the sticky broadcast again.
            home.pause().resume()
            assertEquals(shown, main.text(R.id.tvBatteryPercentage) to main.text(R.id.tvChargingStatus))
        }
        // Once setAppPurchased is set, the next resume hides premium and leaves settings visible.
        prefs.edit().putBoolean("setAppPurchased", true).commit()
        home.pause().resume()
        assertEquals(View.GONE, main.findViewById<View>(R.id.premBtnCv).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.settingBtnCv).visibility)
    }

    /** Home holds one charger receiver however often it resumes or is re-entered, and drops it with its view. */
    @Test
    fun homeRegistersOneChargerReceiver() {
        fun receivers() = shadowOf(app).registeredReceivers.count { it.broadcastReceiver is ChargerReceiver }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Repeated resumes still leave one receiver.
        home.pause().resume().pause().resume()
        assertEquals(1, receivers())
        // Leaving home for device info destroys home's view and its receiver with it; back creates
        // both again.
        home.get().findViewById<View>(R.id.llDeviceInfo).performClick()
        assertEquals(0, receivers())
        home.get().onBackPressedDispatcher.onBackPressed()
        assertEquals(1, receivers())
        // Destroying the activity leaves no receiver.
        home.pause().stop().destroy()
        assertEquals(0, receivers())
    }

    /** Five tiles open their screens through the navigation graph (back returns home); three start activities. */
    @Test
    fun homeTilesOpenTheirScreens() {
        val main = StartApp.launch()
        val screens = listOf(
            R.id.settingBtnCv to SettingFragment::class.java, R.id.llChargingAnim to SelectAnimFragment::class.java,
            R.id.llSetWallpaper to WallpaperListFragment::class.java, R.id.llDeviceInfo to DeviceInfoFragment::class.java,
            R.id.llBatteryInfo to BatteryInfoFragment::class.java,
        )
        // Each fragment tile must navigate, then back must land on the home destination with a
        // HomeFragment in front.
        for ((tile, fragment) in screens) {
            main.findViewById<View>(tile).performClick()
            assertEquals(fragment, screen(main).javaClass)
            main.onBackPressed()
            assertEquals(R.id.home, nav(main).currentDestination!!.id)
            assertTrue(screen(main) is HomeFragment)
        }
        val activities = listOf(
            R.id.premBtnCv to OfferPageActivity::class.java, R.id.llSliderAnim to SliderActivity::class.java,
            R.id.llSetAlarm to SetAlarmActivity::class.java,
        )
        // These tiles start activities rather than navigating; only the offer page is checked for
        // ARG_MANUAL_START set to true.
        for ((tile, activity) in activities) {
            main.findViewById<View>(tile).performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(activity.name, started.component!!.className)
            if (activity == OfferPageActivity::class.java) {
                assertEquals(true, started.getBooleanExtra(OfferPageActivity.ARG_MANUAL_START, false))
            }
        }
    }

    /** A second tap that arrives once home has navigated away does nothing: the guard acts only from home. */
    @Test
    fun tileActsOnlyFromHome() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tile = main.findViewById<View>(R.id.llBatteryInfo)
        // After two taps in a row the back stack holds exactly home and batteryInfo, so the second
        // tap, which arrives once batteryInfo is current, adds nothing.
        tile.performClick()
        tile.performClick()
        assertEquals(listOf(R.id.home, R.id.batteryInfo), nav(main).backQueue.map { it.destination.id })
    }
}

/*
 * Drives the home screen's battery info, device info and settings tiles under Robolectric and
 * checks what they show and store. Each test sets up its inputs first: a sticky battery broadcast,
 * shadowed Build fields or the overlay-permission flag. It then opens MainActivity through open(),
 * which clicks the tile on a freshly set-up activity. All flags live in the SharedPreferences that
 * PrefHelper hands out. onboardingDone clears them before every test and keeps onboarding from
 * showing, and clearSettings wipes them afterwards, so values such as the service switch never
 * carry into the next test.
 */
package com.calnonex.battery.charging.animation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import animation.PrefHelper
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity
import com.calnonex.battery.charging.animation.service.ChargeObserveService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class InfoSettingsTest {
    private lateinit var app: Application
    /**
     * The same store the screens write through PrefHelper, so assertions read exactly what a click
     * stored.
     */
    private lateinit var prefs: SharedPreferences

    @Before
    fun onboardingDone() {
        app = RuntimeEnvironment.getApplication()
        prefs = PrefHelper.getInstance(app).preferences
        // Clearing and then setting setIsShowOb to false makes MainActivity open on its home tiles
        // rather than onboarding; commit() writes synchronously, so the value is in place before
        // any activity is built.
        prefs.edit().clear().putBoolean("setIsShowOb", false).commit()
    }

    @After
    fun clearSettings() {
        prefs.edit().clear().commit()
    }

    /** Starts the app's main screen and taps the home tile [tile]. */
    private fun open(tile: Int): Activity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { findViewById<View>(tile).performClick() }
    /**
     * Reads a TextView's text as a plain String so lists of shown values can be compared with
     * assertEquals.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.switch(id: Int) = findViewById<SwitchCompat>(id)

    /**
     * A sticky broadcast stays in place after it is sent, so screens opened later in the test
     * still receive these battery values.
     */
    @Suppress("DEPRECATION")
    private fun battery(level: Int, scale: Int) = app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
    )

    /** Battery info shows the fields of the battery broadcast and the battery's capacity. */
    @Test
    fun batteryInfoShowsTheBroadcast() {
        // Level 45 of scale 50 gives 45 * 100 / 50 = 90, shown as "90 %"; temperature 315 tenths
        // of a degree shows as 31°C, and voltage 4200 mV shows as 4.2 V.
        battery(45, 50)
        val main = open(R.id.llBatteryInfo)
        val ids = listOf(R.id.tvPercentage, R.id.tvStatus, R.id.tvTemp, R.id.tvHealth, R.id.tvUsb, R.id.tvVoltage, R.id.tvTechnology)
        assertEquals(listOf("90 %", "Full", "31°C", "Good", "AC", "4.2 V", "Li-ion"), ids.map { main.text(it) })
        // The capacity does not come from the broadcast, so only its form is checked: digits, a
        // decimal point, digits, then mAh.
        assertTrue(main.text(R.id.tvCapacity).matches(Regex("\\d+\\.\\d+ mAh")))
    }

    /** Percentages need a positive scale: with no battery broadcast or scale 0, battery info and the charging screen show 0 %. */
    @Test
    fun percentageNeedsAScale() {
        // null comes first because it sends no broadcast at all, so that round runs with no
        // battery data; once the scale-0 broadcast is sent it stays sticky, so the order cannot be
        // swapped.
        for (scale in listOf(null, 0)) {
            scale?.let { battery(50, it) }
            assertEquals("0 %", open(R.id.llBatteryInfo).text(R.id.tvPercentage))
            // ChargingLaunchActivity is built directly rather than through a tile; its percentage
            // must also fall back to 0 %.
            assertEquals("0 %", Robolectric.buildActivity(ChargingLaunchActivity::class.java).setup().get().text(R.id.battery_percentage))
        }
    }

    /** Device info shows the thirteen Build fields under their labels. */
    @Test
    fun deviceInfoShowsBuildFields() {
        // ShadowBuild overrides these Build fields for this test only; SDK_INT, HOST and DISPLAY
        // keep Robolectric's values, so the expected list reads them from Build itself.
        ShadowBuild.setManufacturer("Acme"); ShadowBuild.setModel("A1"); ShadowBuild.setVersionRelease("14.1")
        ShadowBuild.setBrand("AcmeBrand"); ShadowBuild.setType("user"); ShadowBuild.setDevice("a1dev"); ShadowBuild.setBoard("a1board")
        ShadowBuild.setHardware("a1hw"); ShadowBuild.setFingerprint("acme/a1:14"); ShadowBuild.setProduct("a1prod")
        val main = open(R.id.llDeviceInfo)
        val shown = listOf(R.id.tvManufacturer, R.id.tvModel, R.id.tvVersion, R.id.tvSdkInt, R.id.tvBrand, R.id.tvType, R.id.tvDevice,
            R.id.tvBoard, R.id.tvHost, R.id.tvDisplay, R.id.tvHardware, R.id.tvFinger, R.id.tvProduct).map { main.text(it) }
        assertEquals(listOf("Manufacturer: Acme", "Model: A1", "Version: 14.1", "SDK: ${Build.VERSION.SDK_INT}", "Brand: AcmeBrand",
            "Type: user", "Device ID: a1dev", "Board: a1board", "Host: ${Build.HOST}", "Display: ${Build.DISPLAY}", "Hardware: a1hw",
            "Fingerprint: acme/a1:14", "Product: a1prod"), shown)
        // The device info screen also sets its toolbar title.
        assertEquals("Device Info", main.text(R.id.txToolbar))
    }

    /** Settings: the service switch starts and stops the service, the other controls store their values, the rows send their intents. */
    @Test
    fun settingsStoreFlagsAndSendIntents() {
        // With the overlay permission already granted, the service switch starts the service at
        // once instead of asking for the permission first, as serviceSwitchAsksForOverlayFirst
        // does.
        ShadowSettings.setCanDrawOverlays(true)
        val main = open(R.id.settingBtnCv)
        val service = main.switch(R.id.switch_button)
        // Defaults on a cleared store: the service and slider switches are off, the animation
        // switch is on.
        assertEquals(listOf(false, false, true), listOf(service, main.switch(R.id.sliderBtn), main.switch(R.id.animationSwitch)).map { it.isChecked })
        service.performClick()
        // setIsServiceStart11 is the flag the service switch stores; the start itself is read from
        // the shadow application's queue of started services.
        assertTrue(prefs.getBoolean("setIsServiceStart11", false))
        assertEquals(ChargeObserveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        service.performClick()
        // The default true in this read proves a false was actually written, not merely missing.
        assertFalse(prefs.getBoolean("setIsServiceStart11", true))
        assertEquals(ChargeObserveService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        main.switch(R.id.sliderBtn).performClick()
        main.switch(R.id.animationSwitch).performClick()
        main.findViewById<Spinner>(R.id.intervalSpinner).setSelection(2)
        // The spinner reports its selection through a posted callback, so the main looper is idled
        // before the stored position is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The slider switch flips from false to true, the animation switch from true to false, and
        // spinner position 2 is stored as it is.
        assertEquals(listOf(true, false, 2), listOf(prefs.getBoolean("setSliderShow", false), prefs.getBoolean("setAnimation", true),
            prefs.getInt("setAnimationIntervalPos", 0)))
        // Clicks a row and returns the activity it started; each call takes one entry off the
        // started-activity queue, so the taps must come in the same order as their checks.
        fun tap(id: Int): Intent = main.findViewById<View>(id).performClick().let { shadowOf(main).nextStartedActivity }
        // The share row starts a chooser, so the share intent itself sits in the chooser's
        // EXTRA_INTENT.
        val share = tap(R.id.shareapp).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(" http://play.google.com/store/apps/details?id=${app.packageName}", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("market://search?q=pub:" + app.getString(R.string.publisher_name), tap(R.id.moreapp).dataString)
        assertEquals("https://www.appmaker.example/privacy-policy/", tap(R.id.privacy_policy).dataString)
        main.findViewById<View>(R.id.rateapp).performClick()
        // Rate app adds a fragment instead of starting an activity; idling runs the fragment
        // transaction before the fragment list is checked, and the fragment is matched by its
        // class-name prefix.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((main as MainActivity).supportFragmentManager.fragments.any { it.javaClass.simpleName.startsWith("RateUs") })
    }

    /** Without the overlay permission the service switch asks for it: refused, the switch turns off; granted, the service starts. */
    @Test
    fun serviceSwitchAsksForOverlayFirst() {
        // Here the overlay permission is not granted first, so turning the switch on has to ask
        // for it.
        val main = open(R.id.settingBtnCv)
        val service = main.switch(R.id.switch_button)
        // The refused round comes before the granted one; each round turns the switch on, which
        // must open the overlay settings for this package before any service starts.
        for (granted in listOf(false, true)) {
            service.isChecked = true
            val asked = shadowOf(main).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.action)
            assertEquals("package:${app.packageName}", asked.intent.dataString)
            // Nothing may be started while the permission answer is still pending.
            assertNull(shadowOf(app).nextStartedService)
            ShadowSettings.setCanDrawOverlays(granted)
            // Both rounds return RESULT_CANCELED, so the outcome rests only on the permission as
            // checked after returning, not on the result code.
            shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
            assertEquals(granted, service.isChecked)
            assertEquals(granted, prefs.getBoolean("setIsServiceStart11", false))
        }
        // Only the granted round started the service, so the first started service is
        // ChargeObserveService.
        assertEquals(ChargeObserveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}

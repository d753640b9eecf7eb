/*
 * Robolectric tests run the charging-animation flow end to end: picking a category and an
 * animation from home, applying it through the overlay-permission round trip, the observer service
 * that opens the charging screen on power connect, and what that screen shows. Each test builds
 * real activities and fragments, then checks views, started intents and shared preferences.
 * Preferences are wiped before and after every test and the picture folder is deleted afterwards,
 * so no stored animation, slider flag or image carries into the next test. The helpers look up
 * fragments and rows again after every click, because navigation replaces the visible fragment and
 * its views.
 */
package com.calnonex.battery.charging.animation

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.BatteryManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import animation.PrefHelper
import com.airbnb.lottie.LottieAnimationView
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity
import com.calnonex.battery.charging.animation.service.ChargeObserveService
import com.calnonex.battery.charging.animation.ui.ApplyAnimFragment
import com.calnonex.battery.charging.animation.ui.SelectAnimDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import receiver.ChargerReceiver
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChargingAnimationTest {
    private lateinit var app: Application
    private lateinit var prefs: SharedPreferences

    @Before
    fun onboardingDone() {
        app = RuntimeEnvironment.getApplication()
        prefs = PrefHelper.getInstance(app).preferences
        // Clearing first stops keys written by an earlier test from steering this one; setIsShowOb
        // is written false before any activity is built.
        prefs.edit().clear().putBoolean("setIsShowOb", false).commit()
    }

    @After
    fun clearSettings() {
        prefs.edit().clear().commit()
        // chargingScreenSlidesPictures writes its PNGs into this folder, and deleting it keeps the
        // slider from finding pictures in other tests.
        File(app.filesDir, "animations").deleteRecursively()
    }

    /**
     * Advances the paused main looper's clock by ms and runs everything due by then; idle(0) runs
     * only work that is already posted.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * The NavHostFragment sits under fragment2 and its child manager uses the same id, so this
     * returns whichever navigation destination is shown now.
     */
    private fun screen(main: Activity) = ((main as MainActivity).supportFragmentManager.findFragmentById(R.id.fragment2)
            as NavHostFragment).childFragmentManager.findFragmentById(R.id.fragment2)!!
    private fun title(f: Fragment) = f.view!!.findViewById<TextView>(R.id.toolbarTitle).text.toString()
    /**
     * Rows are the outermost clickable views inside the main RecyclerView: the walk stops
     * descending at the first view with a click listener, so clickable children of a row are not
     * counted again.
     */
    private fun rows(f: Fragment): List<View> = buildList {
        fun walk(v: View) { if (v.hasOnClickListeners()) add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(f.view!!.findViewById<RecyclerView>(R.id.recyclerViewMain))
    }
    private fun name(row: View) = row.findViewById<TextView>(R.id.item_anim_text).text.toString()
    /**
     * Animations are compared by the solid colour of the GradientDrawable that the Lottie view
     * holds here; colorOf loads a raw resource into a fresh view to get the expected colour.
     */
    private fun color(v: LottieAnimationView) = (v.drawable as GradientDrawable).color!!.defaultColor
    private fun colorOf(raw: Int) = color(LottieAnimationView(app).apply { setAnimation(raw) })

    /** From home: the animations tile, then the category row [category], then the animation row [index]. */
    private fun openAnimation(main: Activity, category: String, index: Int): Fragment {
        main.findViewById<View>(R.id.llChargingAnim).performClick()
        // The rows are looked up again after each click, because the click replaces the visible
        // fragment.
        rows(screen(main)).first { name(it) == category }.performClick()
        rows(screen(main))[index].performClick()
        return screen(main)
    }

    /** The animations tile lists the nine categories with their animations; each row opens its category's animations. */
    @Test
    fun categoriesOpenTheirAnimations() {
        val main = home().get()
        main.findViewById<View>(R.id.llChargingAnim).performClick()
        val names = rows(screen(main)).map(::name)
        // The names are sorted before comparing, so only the set of nine categories is fixed, not
        // their order on screen.
        assertEquals(listOf("Animals", "Battery", "Car", "Christmas", "Halloween", "Lightning", "Love", "Neon", "Robots"), names.sorted())
        for (i in names.indices) {
            val row = rows(screen(main))[i]
            assertTrue(row.findViewById<LottieAnimationView>(R.id.item_anim_view).drawable is GradientDrawable)
            row.performClick()
            assertTrue(screen(main) is SelectAnimDetailFragment)
            assertEquals("${names[i]} Animations", title(screen(main)))
            assertTrue(rows(screen(main)).isNotEmpty())
            // Back returns to the category list, so the next pass clicks its row there.
            main.onBackPressedDispatcher.onBackPressed()
        }
    }

    /** A tap on a row that lost its position (the list was refreshed) is ignored and later taps still open categories. */
    @Test
    fun staleRowTapKeepsListWorking() {
        val main = home().get()
        main.findViewById<View>(R.id.llChargingAnim).performClick()
        val list = screen(main)
        val stale = rows(list)[0]
        // notifyDataSetChanged drops the adapter positions of the bound views, so the held row no
        // longer maps to a position.
        list.view!!.findViewById<RecyclerView>(R.id.recyclerViewMain).adapter!!.notifyDataSetChanged()
        stale.performClick()
        // assertSame shows the stale tap navigated nowhere: the same fragment instance is still
        // shown.
        assertSame(list, screen(main))
        val row = rows(list)[1]
        row.performClick()
        assertEquals("${name(row)} Animations", title(screen(main)))
    }

    /** A category lists its animations by raw name; a tap opens the apply screen playing that animation. */
    @Test
    fun animationRowOpensApply() {
        val main = home().get()
        // Index 2 of Love is love_main, as the order asserted at the end of this test shows.
        val apply = openAnimation(main, "Love", 2) as ApplyAnimFragment
        assertEquals("love_main", apply.animResName)
        assertEquals(colorOf(R.raw.love_main), color(apply.view!!.findViewById(R.id.lottieAnimationView)))
        main.onBackPressedDispatcher.onBackPressed()
        val names = (screen(main) as SelectAnimDetailFragment).items.map { it.name }
        // The raw names come in this order: love1, love2, love_main, then love4 through love11,
        // eleven rows in all.
        assertEquals(listOf("love1", "love2", "love_main") + (4..11).map { "love$it" }, names)
    }

    /** Apply without the overlay permission opens its settings; back with it, the name is stored and the service starts. */
    @Test
    fun applyAsksForOverlayThenStartsService() {
        val main = home().get()
        val apply = openAnimation(main, "Battery", 0).view!!.findViewById<View>(R.id.btnApply)
        // granted is the pass index. Pass 0 leaves the permission off, so the next Apply asks
        // again; pass 1 turns it on before the result arrives. Both results are RESULT_CANCELED,
        // so only canDrawOverlays differs between the passes.
        repeat(2) { granted ->
            apply.performClick()
            val asked = shadowOf(main).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.action)
            assertEquals("package:${app.packageName}", asked.intent.dataString)
            ShadowSettings.setCanDrawOverlays(granted == 1)
            shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        }
        // battery_main, the first Battery animation, is stored under setAppliedLottieRes only
        // after the permission is present.
        assertEquals("battery_main", prefs.getString("setAppliedLottieRes", null))
        assertTrue(prefs.getBoolean("setAnimation", false))
        assertEquals(ChargeObserveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // A second poll that returns null shows the service was started exactly once across both
        // passes.
        assertNull(shadowOf(app).nextStartedService)
    }

    /** The MIUI permission dialog shows only on Xiaomi without that permission; it opens MIUI's editor and closes on cancel. */
    @Test
    fun xiaomiDialogOnlyOnXiaomi() {
        // The controller is kept so the activity can be paused and resumed after the manufacturer
        // changes.
        val home = home()
        openAnimation(home.get(), "Neon", 0)
        // With the default manufacturer, no dialog has been shown.
        assertNull(ShadowDialog.getLatestDialog())
        ShadowBuild.setManufacturer("Xiaomi")
        // Sets the app-op with this numeric code to MODE_IGNORED for this app's uid and package,
        // so the permission counts as not granted.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(10020, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        // Pause and resume make the screen check again with the new manufacturer and app-op mode.
        home.pause().resume()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnOpenSetting).performClick()
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(app).nextStartedActivity.action)
        dialog.findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(dialog.isShowing)
    }

    /** The service runs in the foreground; after repeated starts one plug still opens the charging screen once, not while it is in front. */
    @Test
    fun serviceOpensChargingScreenOncePerPlug() {
        // Two start commands, with start ids 1 and 2, check that a repeated start neither
        // registers a second receiver nor causes a second launch.
        val service = Robolectric.buildService(ChargeObserveService::class.java).create().startCommand(0, 1).startCommand(0, 2)
        assertEquals(131, shadowOf(service.get()).lastForegroundNotificationId)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        // idle(0) delivers the broadcast to the registered receivers before the started activities
        // are read.
        idle(0)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ChargingLaunchActivity::class.java.name, opened.component!!.className)
        // One plug event gives exactly one launch.
        assertNull(shadowOf(app).nextStartedActivity)
        // Bringing the charging screen up from the very intent the service sent puts it in front,
        // so the next plug must start nothing.
        Robolectric.buildActivity(ChargingLaunchActivity::class.java, opened).setup()
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle(0)
        assertNull(shadowOf(app).nextStartedActivity)
        service.destroy()
        // After the service is destroyed, no ChargerReceiver is left registered.
        assertEquals(0, shadowOf(app).registeredReceivers.count { it.broadcastReceiver is ChargerReceiver })
    }

    /** The charging screen shows the applied animation, the battery percentage and status, and a clock that ticks each second. */
    @Test
    fun chargingScreenShowsAnimationBatteryAndClock() {
        // A sticky broadcast stays available to receivers registered later, so the charging screen
        // reads level 45 of scale 100, shown as 45 %, and the charging status when it starts.
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        prefs.edit().putString("setAppliedLottieRes", "neon1").commit()
        val screen = Robolectric.buildActivity(ChargingLaunchActivity::class.java).setup().get()
        assertEquals(colorOf(R.raw.neon1), color(screen.lottieAnimationView))
        assertEquals("45 %" to "Charging", screen.batteryPercentageTxt.text.toString() to screen.batteryStateTxt.text.toString())
        // The expected text is a time hh:mm:ss, a space and a suffix, a newline, then a dd-dd-yyyy
        // date.
        assertTrue(screen.chargingTimeTxt.text.matches(Regex("\\d\\d:\\d\\d:\\d\\d .+\n\\d\\d-\\d\\d-\\d{4}")))
        // Clearing the clock and then advancing one second shows that a tick writes it again, not
        // that it is set only once.
        screen.chargingTimeTxt.text = ""
        idle(1000)
        assertNotEquals("", screen.chargingTimeTxt.text.toString())
        // setSliderShow is unset after the clear, so the picture view stays hidden.
        assertEquals(View.GONE, screen.image.visibility)
    }

    /** A legacy resource number (Int or digits) is stored back as its name; unknown or missing values show battery4. */
    @Test
    fun appliedAnimationMigratesToName() {
        // Each pair is the stored value and the value expected after the screen opens: the Int id
        // of love4 and that id as a decimal string both become love4, 12345 stays as it is, and
        // null stays absent.
        val cases = listOf(R.raw.love4 to "love4", R.raw.love4.toString() to "love4", "12345" to "12345", null to null)
        for ((stored, kept) in cases) {
            // Ints go through putInt so the stored type matches an old int value; putString with
            // null removes the key, which covers the missing case.
            prefs.edit().apply { if (stored is Int) putInt("setAppliedLottieRes", stored) else putString("setAppliedLottieRes", stored as String?) }.commit()
            val screen = Robolectric.buildActivity(ChargingLaunchActivity::class.java).setup()
            // prefs.all returns the raw stored value, so an Int left in place would fail against
            // the expected String.
            assertEquals(kept, prefs.all["setAppliedLottieRes"])
            // Only love4 resolves; both 12345 and the missing key show battery4.
            assertEquals(colorOf(if (kept == "love4") R.raw.love4 else R.raw.battery4), color(screen.get().lottieAnimationView))
            // Each case destroys its screen, so the next build starts a fresh screen that reads
            // the new value.
            screen.destroy()
        }
    }

    /** With the slider on and pictures stored, the charging screen pans them and shows the next one every 20 s, wrapping round. */
    @Test
    fun chargingScreenSlidesPictures() {
        prefs.edit().putBoolean("setSliderShow", true).commit()
        ValueAnimator.setDurationScale(0f) // pans end at once, so they do not move the test clock
        val dir = File(app.filesDir, "animations").apply { mkdirs() }
        // Two PNGs 20 pixels high, of width 30 and 40; the width tells which picture is shown.
        for (w in listOf(30, 40)) File(dir, "$w.png").outputStream().use {
            Bitmap.createBitmap(w, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val screen = Robolectric.buildActivity(ChargingLaunchActivity::class.java).setup().get()
        // Short real sleeps between looper idles give work done off the main thread time to post
        // its result before the width is read.
        fun shown(): Int { repeat(6) { Thread.sleep(50); idle(0) }; return (screen.image.drawable as BitmapDrawable).bitmap.width }
        assertEquals(View.VISIBLE, screen.image.visibility)
        assertTrue(screen.image.movingAnimator.started)
        val first = shown()
        idle(20_000)
        // The widths are 30 and 40, so 70 minus the first width is the other picture: a first of
        // 30 gives 40 after 20 s.
        assertEquals(70 - first, shown())
        idle(20_000)
        // Another 20 s wraps back to the first picture.
        assertEquals(first, shown())
    }
}

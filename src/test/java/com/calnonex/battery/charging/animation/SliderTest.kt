/*
 * Tests the wallpaper slider screen. It lists the pictures in the app's animations folder, pans
 * the current one and moves to the next every 20 seconds. It can also remove pictures and add
 * gallery picks, asking for the overlay permission first. Each test starts from two PNGs saved as
 * image_1.jpg and image_2.jpg, opens the slider from the home tile and waits until both rows are
 * listed. Pictures load asynchronously, so settle polls while idling the main looper; the
 * choreographer is paused so that only idleFor moves the clock in the 20-second checks.
 */
package com.calnonex.battery.charging.animation

import android.app.Activity
import animation.PrefHelper
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import com.calnonex.battery.charging.animation.slider.SliderActivity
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import start.StartApp
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Pictures are told apart by their width. */
@RunWith(RobolectricTestRunner::class)
class SliderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PrefHelper.getInstance(app).preferences
    private val dir = File(app.filesDir, "animations")
    private lateinit var slider: SliderActivity

    /**
     * A 10-pixel-high PNG of the given width; the bytes are PNG even though the files carry .jpg
     * names.
     */
    private fun png(width: Int) =
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    @Before
    fun openFromHome() {
        dir.mkdirs()
        File(dir, "image_1.jpg").writeBytes(png(11))
        File(dir, "image_2.jpg").writeBytes(png(12))
        // Onboarding is turned off so StartApp.launch lands on the home tiles.
        prefs.edit().clear().putBoolean("setIsShowOb", false).commit()
        val main = StartApp.launch()
        // The pan's frames would otherwise move the clock on by themselves while the looper idles.
        ShadowChoreographer.setPaused(true)
        main.findViewById<View>(R.id.llSliderAnim).performClick()
        // Robolectric only records the intent the tile sent, so it is replayed into a built
        // SliderActivity.
        slider = Robolectric.buildActivity(SliderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Both pictures must be listed before any test runs.
        settle { rows().size == 2 }
    }

    @After
    fun reset() {
        ShadowChoreographer.setPaused(false)
        prefs.edit().clear().commit()
    }

    private fun settle(done: () -> Boolean) {
        // Polls up to 100 times, 50 ms apart, idling the main looper each time; it never fails by
        // itself, so tests assert afterwards.
        repeat(100) { if (done()) return; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Searches the view tree depth first and returns every view with the given id, since list rows
     * share their ids.
     */
    private fun views(v: View, id: Int): List<View> =
        if (v.id == id) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it), id) } else emptyList()

    private fun rows() = views(slider.window.decorView, R.id.item_thumb_in_wallpaper_list)
    /**
     * Width of the shown bitmap, or null when no bitmap drawable is set.
     */
    private fun shown() = (slider.movingImageView.drawable as? BitmapDrawable)?.bitmap?.width
    private fun after20s() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))

    @Test
    fun slidesPicturesEvery20sAndRemovesAndStoresSwitch() {
        // The shown widths run 11, 12, 11: with two pictures the cycle wraps back to the first.
        assertEquals(11, shown())
        assertTrue(slider.movingImageView.movingAnimator.animatorSet.isStarted)
        after20s()
        assertEquals(12, shown())
        after20s()
        assertEquals(11, shown())

        // Removing the first row also deletes image_1.jpg from the folder.
        views(slider.window.decorView, R.id.item_remove_in_wallpaper_list)[0].performClick()
        assertEquals(1, rows().size)
        assertEquals(listOf("image_2.jpg"), dir.list()!!.toList())

        // Each click on the switch flips setSliderShow.
        slider.slider_switch_id.performClick()
        assertTrue(prefs.getBoolean("setSliderShow", false))
        slider.slider_switch_id.performClick()
        assertFalse(prefs.getBoolean("setSliderShow", true))
    }

    /** A single pick (data, no clipData) is copied; the reload keeps one 20-s cycle. */
    @Test
    fun pickedPictureIsCopiedAndSliderTurnsOn() {
        // With the overlay permission granted, the gallery button goes straight to the picker.
        ShadowSettings.setCanDrawOverlays(true)
        slider.openGallery.performClick()
        val picker = shadowOf(slider).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(png(13)))
        // The result has data but no clipData: the single-pick case.
        shadowOf(slider).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))
        settle { rows().size == 3 }
        assertEquals(3, dir.list()!!.size)
        // Adding a picture shows a toast and turns the slider on.
        assertEquals("Animation Applied. Connect your charger for animation view ", ShadowToast.getTextOfLatestToast())
        assertTrue(slider.slider_switch_id.isChecked)
        assertTrue(prefs.getBoolean("setSliderShow", false))

        // Sorted: image_1 (11), image_<ms> (13), image_2 (12).
        assertEquals(11, shown())
        after20s()
        assertEquals(13, shown())
        after20s()
        assertEquals(12, shown())
    }

    /** A slider screen closed while its pictures still load is not touched afterwards. */
    @Test
    fun closedWhileLoadingStartsNothing() {
        // Created and destroyed at once, before its picture load can finish.
        val closed = Robolectric.buildActivity(SliderActivity::class.java).create()
        closed.destroy()
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        // The load ending after destroy sets no adapter and leaves sliderJob null.
        assertNull(closed.get().sliderRv.adapter)
        assertNull(closed.get().sliderJob)
    }

    @Test
    fun overlayPermissionComesFirstAndRefusalsSaySo() {
        // Without the overlay permission, the first click opens the overlay settings, and a
        // refusal shows a toast.
        slider.openGallery.performClick()
        val settings = shadowOf(slider).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        shadowOf(slider).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals("please grant permission", ShadowToast.getTextOfLatestToast())

        slider.openGallery.performClick()
        // The permission is granted before the result returns, so the result turns the slider on.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(slider).receiveResult(settings, Activity.RESULT_OK, null)
        assertTrue(prefs.getBoolean("setSliderShow", false))

        // With the permission held, the third click opens the picker; cancelling the pick shows a
        // toast.
        slider.openGallery.performClick()
        val picker = shadowOf(slider).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(slider).receiveResult(picker, Activity.RESULT_CANCELED, null)
        assertEquals("You did not select any image", ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Tests the wallpaper path that starts at the home tile: the category list, its error message, a
 * category's image grid, the full-size preview and applying it as wallpaper. Each test clears the
 * settings, marks onboarding done and launches to the main activity, whose navigation controller
 * nav looks up afresh on every use. UI steps are awaited with the local settle, which polls a
 * condition while running the main looper, and views are found by walking the window tree with
 * views, since list and grid cells repeat the same ids. RecordingWallpaperManager takes the
 * platform wallpaper call, so tests can compare the bitmap that was handed over.
 */
package com.calnonex.battery.charging.animation

import android.app.WallpaperManager
import animation.PrefHelper
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.category.ErrorState
import app.category.WallpaperStore
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import start.StartApp

/**
 * Robolectric's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription, which its SDK 35
 * jar lacks (NoClassDefFoundError); this one records the bitmap that setBitmap(Bitmap) hands on.
 */
@Implements(WallpaperManager::class)
class RecordingWallpaperManager {
    /**
     * Takes the four-argument setBitmap, keeps the bitmap in applied and returns 1 as the
     * wallpaper id; nothing is drawn.
     */
    @Implementation
    protected fun setBitmap(bitmap: Bitmap?, crop: Rect?, allowBackup: Boolean, which: Int): Int = 1.also { applied = bitmap }

    /**
     * Static, so it outlives each test; home() sets it back to null first.
     */
    companion object { var applied: Bitmap? = null }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWallpaperManager::class])
class WallpaperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PrefHelper.getInstance(app).preferences
    private lateinit var main: FragmentActivity
    /**
     * A getter, so it finds the NavHostFragment in fragment2 on each use and follows whichever
     * activity main holds.
     */
    private val nav: NavController get() = (main.supportFragmentManager.findFragmentById(R.id.fragment2) as NavHostFragment).navController

    @Before
    fun home() {
        RecordingWallpaperManager.applied = null
        // Clears all settings, then marks onboarding done, so launch stops at the main screen
        // instead of the onboarding slides.
        prefs.edit().clear().putBoolean("setIsShowOb", false).commit()
        // The front activity must be a FragmentActivity, since nav reads its fragment manager.
        main = StartApp.launch() as FragmentActivity
    }

    @After
    fun clearSettings() {
        // Unlike StartTest's Settings this only clears; earlier settings are not put back.
        prefs.edit().clear().commit()
    }

    private fun settle(done: () -> Boolean) {
        // Polls up to 100 times: checks the condition, sleeps 50 ms so background threads can
        // finish, then runs what they posted to the main looper; about 5 s at most. It never fails
        // by itself, so the assertion after each call reports a timeout.
        repeat(100) { if (done()) return; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Depth-first in child order, over views of any visibility; once a view matches, its children
     * are not searched. findViewById would return only the first of the repeated cell ids.
     */
    private fun views(v: View, id: Int): List<View> =
        if (v.id == id) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it), id) } else emptyList()

    private fun titles() = views(main.window.decorView, R.id.category_title).map { (it as TextView).text.toString() }

    private fun openList(): List<String> {
        // Taps the home tile that opens the category list, then waits until at least one title row
        // is bound.
        main.findViewById<View>(R.id.llSetWallpaper).performClick()
        settle { titles().isNotEmpty() }
        return titles()
    }

    /** Opens the grid of [category] with the navigation call ItemClickListener makes. */
    private fun openCategory(category: String?) {
        openList()
        // A null category passes no arguments at all, which is how missingCategoryNameGoesBack
        // reaches the grid's missing-name case.
        nav.navigate(R.id.action_wallpaperFragment_to_detailWallpaperFragment, category?.let { Bundle().apply { putString("categoryName", it) } }, null)
    }

    private fun preview(image: String): WallpaperActivity {
        // The category is the part before the first '/', e.g. "Nature/nature1.png" gives "Nature".
        openCategory(image.substringBefore('/'))
        // Waits for two thumbnails in the grid; the first cell's parent is then tapped and must
        // start the preview for image.
        settle { views(main.window.decorView, R.id.category_image).size == 2 }
        (views(main.window.decorView, R.id.category_image)[0].parent as View).performClick()
        // The tap only queues the intent; it is taken off the application's queue and the preview
        // is built from it by hand.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(image, started.getStringExtra("imageName"))
        val activity = Robolectric.buildActivity(WallpaperActivity::class.java, started).setup().get()
        // bitmapImg is set once loading ends, so the activity is returned when it is set or the
        // wait runs out.
        settle { activity.bitmapImg != null }
        return activity
    }

    /**
     * One row per entry that assets.list("categories") gives. A device lists the folders; Robolectric lists the
     * files of every depth, whose own listing is empty, so its rows carry no thumbnail.
     */
    @Test
    fun homeTileListsCategories() {
        val rows = openList()
        assertEquals("Wallpaper Categories", main.findViewById<TextView>(R.id.toolbar_more).text.toString())
        // Rows must equal the asset listing, entry for entry and in order.
        assertEquals(app.assets.list("categories")!!.toList(), rows)
        val root = main.window.decorView
        // A thumbnail has a drawable exactly when that entry's own listing is not empty; for a
        // file entry the listing is empty, so its drawable must be null.
        views(root, R.id.category_image).forEachIndexed { i, thumb ->
            assertEquals(app.assets.list("categories/${rows[i]}")!!.isNotEmpty(), (thumb as ImageView).drawable != null)
        }
        assertTrue(views(root, R.id.reward).all { it.visibility == View.GONE })
    }

    @Test
    fun loadFailureShowsItsMessage() {
        openList()
        // The last child fragment of the nav host is the list fragment on screen.
        val list = (main.supportFragmentManager.findFragmentById(R.id.fragment2) as NavHostFragment).childFragmentManager.fragments.last()
        // ViewModelProvider on that fragment returns the store it already uses, so setting state
        // here reaches its observer as a real load failure would.
        ViewModelProvider(list)[WallpaperStore::class.java].state.value = ErrorState("Cannot read categories")
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Cannot read categories", ShadowToast.getTextOfLatestToast())
    }

    /** A row opens the grid of its entry's images (none under Robolectric, whose rows are files). */
    @Test
    fun tappingCategoryOpensItsGrid() {
        // Title of the first row, read before its cell is tapped.
        val row = openList()[0]
        (views(main.window.decorView, R.id.category_title)[0].parent as View).performClick()
        // The expected grid size is that entry's own listing, 0 for the file rows Robolectric
        // gives.
        val images = app.assets.list("categories/$row")!!.size
        // Waits for both the destination change and the grid reaching that size.
        settle { nav.currentDestination?.id == R.id.detailWallpaperFragment && views(main.window.decorView, R.id.category_image).size == images }
        assertEquals(R.id.detailWallpaperFragment, nav.currentDestination?.id)
        // The toolbar shows the category name in place of the list title.
        assertEquals(row, main.findViewById<TextView>(R.id.toolbar_more).text.toString())
        assertEquals(images, views(main.window.decorView, R.id.category_image).size)
    }

    @Test
    fun missingCategoryNameGoesBack() {
        openCategory(null)
        // With no arguments the grid fragment must navigate back to the list.
        settle { nav.currentDestination?.id == R.id.wallpaperFragment }
        assertEquals(R.id.wallpaperFragment, nav.currentDestination?.id)
    }

    /** The network load fails (no network here), so the asset is shown and the apply button appears. */
    @Test
    fun tileOpensPreviewOfAsset() {
        val activity = preview("Nature/nature1.png")
        // assertSame: the preview shows the very bitmap held in bitmapImg.
        assertSame(activity.bitmapImg, (activity.imageView.drawable as BitmapDrawable).bitmap)
        assertEquals(View.VISIBLE, activity.download_btn_id.visibility)
        assertEquals(View.GONE, activity.movingLine.visibility)
    }

    @Test
    fun applySetsWallpaperAndStaysOpen() {
        // Granted beforehand, so the click applies at once without a permission request.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER")
        val activity = preview("Nature/nature1.png")
        activity.download_btn_id.performClick()
        settle { ShadowToast.showedToast("Wallpaper applied") }
        // sameAs compares size, config and pixels, so a copy of the preview bitmap handed to
        // setBitmap also passes.
        assertTrue(activity.bitmapImg!!.sameAs(RecordingWallpaperManager.applied))
        assertTrue(ShadowToast.showedToast("Wallpaper applied"))
        // After applying, loading is hidden, the button accepts clicks again and the preview stays
        // open.
        assertEquals(View.GONE, activity.loading.visibility)
        assertTrue(activity.download_btn_id.isClickable)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun applyAsksPermissionThenAppliesOrRefuses() {
        val activity = preview("Nature/nature1.png")
        activity.download_btn_id.performClick()
        // Without the permission the click only requests SET_WALLPAPER; Robolectric records the
        // request and answers nothing.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.SET_WALLPAPER"), asked.requestedPermissions.toList())
        // The result is delivered by hand with the recorded code; a denial must show the message
        // and apply nothing.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        assertEquals("Permission denied. Cannot set wallpaper.", ShadowToast.getTextOfLatestToast())
        assertNull(RecordingWallpaperManager.applied)
        // Also grants it in the shadow, so a permission check made while applying agrees with the
        // result passed below.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER")
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        settle { RecordingWallpaperManager.applied != null }
        assertTrue(activity.bitmapImg!!.sameAs(RecordingWallpaperManager.applied))
    }
}

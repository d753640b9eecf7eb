/*
 * Receives the outcome of an image load for the wallpaper preview and drives the activity's moving
 * progress line, download button and image view. onPrepareLoad starts the line animation, and
 * success stops it and shows the bitmap. Failure also stops it, then decodes the image from the
 * app's assets on the IO dispatcher as a fallback. That result goes back to the main thread
 * through ImageViewUpdater, where one helper sets a non-null bitmap and the other only logs.
 */
package app.category

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.image.ImageTarget
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import android.util.Log

/**
 * activity is only checked for its finishing or destroyed state, while every view change goes
 * through wallpaperActivity.
 */
class WallpaperLoadCallback(private val wallpaperActivity: WallpaperActivity, private val activity: WallpaperActivity) : ImageTarget() {
    override fun onBitmapLoaded(bitmap: Any?) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            wallpaperActivity.movingLine.clearAnimation()
            wallpaperActivity.movingLine.visibility = View.GONE
            wallpaperActivity.download_btn_id.visibility = View.VISIBLE
            // The cast throws if the loader delivers anything other than a Bitmap.
            wallpaperActivity.imageView.setImageBitmap(bitmap as Bitmap)
            wallpaperActivity.bitmapImg = bitmap
        }
    }

    override fun onBitmapFailed(drawable: Drawable?) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            wallpaperActivity.movingLine.clearAnimation()
            wallpaperActivity.movingLine.visibility = View.GONE
            wallpaperActivity.download_btn_id.visibility = View.VISIBLE
            // imageName is appended to categories, so it must be a path relative to that asset
            // folder.
            val path = "categories/${wallpaperActivity.imageName}"
            val set = ImageViewUpdater(1, wallpaperActivity)
            wallpaperActivity.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val bitmap = wallpaperActivity.assets.open(path).use { BitmapFactory.decodeStream(it) }
                    // Views may only be touched on the main thread, so the decoded bitmap or the
                    // failure is handed over there.
                    withContext(Dispatchers.Main) { SetBitmapOnMain(set, bitmap) }
                } catch (e: IOException) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) { ShowErrorOnMain(set) }
                }
            }
        }
    }

    override fun onPrepareLoad(drawable: Drawable?) {
        wallpaperActivity.movingLine.visibility = View.VISIBLE
        wallpaperActivity.movingLine.startAnimation(wallpaperActivity.slideAnimation)
    }

    /**
     * Nothing is held that needs releasing when the load is cleared.
     */
    override fun onLoadCleared(drawable: Drawable?) {}
}

/** Hands the decoded fallback to [set]; a file that is no image (null) is only logged. */
internal fun SetBitmapOnMain(set: (Bitmap?) -> Unit, bitmap: Bitmap?) {
    if (bitmap != null) set(bitmap) else Log.w("WallpaperLoadCallback", "Wallpaper asset is no image")
}

/** The fallback asset could not be read either: the preview keeps its placeholder. */
@Suppress("UNUSED_PARAMETER")
internal fun ShowErrorOnMain(set: (Bitmap?) -> Unit) {
    Log.w("WallpaperLoadCallback", "Wallpaper asset could not be read")
}

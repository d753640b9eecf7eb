/*
 * Shows a bitmap in the activity's image view and stores it as the activity's bitmapImg, which
 * applyWallpaper later sets as the wallpaper.
 */
package app.category

import android.graphics.Bitmap
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity

internal class ImageViewUpdater(private val mode: Int, private val activity: WallpaperActivity) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        when (mode) {
            0 -> {
                activity.imageView.setImageBitmap(bitmap)
                // A null bitmap is passed to the view before !! throws, so callers must pass
                // non-null. Both mode branches do the same.
                activity.bitmapImg = bitmap!!
            }
            else -> {
                activity.imageView.setImageBitmap(bitmap)
                activity.bitmapImg = bitmap!!
            }
        }
    }
}

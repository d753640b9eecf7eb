/*
 * Sets the activity's decoded bitmap as the device wallpaper off the main thread, then hides the
 * loading view, re-enables the button and reports the outcome. The wallpaper call runs on the IO
 * dispatcher and turns any Exception or OutOfMemoryError into a false result, so failures inside
 * that call never reach the outer catch. ApplyWallpaperTask wraps applyWallpaper as a suspend
 * block and ignores the CoroutineScope it is given.
 */
package app.category

import android.app.WallpaperManager
import android.content.Context
import android.util.Log
import android.view.View
import app.core.AnalyticsAdHelper
import app.analytics.AnalyticsLogger
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

suspend fun applyWallpaper(context: Context, activity: WallpaperActivity) {
    try {
        // Use IO dispatcher for setting the wallpaper
        val success = withContext(Dispatchers.IO) {
            try {
                val wallpaperManager = WallpaperManager.getInstance(context)
                wallpaperManager.setBitmap(activity.bitmapImg)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                false
            }
        }
        // This runs back on the caller's dispatcher after withContext returns, for both a true and
        // a false result.
        activity.loading.visibility = View.GONE
        activity.download_btn_id.isClickable = true

        if (success) {
            AnalyticsLogger.logEvent(activity, "wallpaper_applied")
            AnalyticsLogger.showToast(activity, "Wallpaper applied")
            // The ad is shown only after a successful apply, and the empty lambda ignores its
            // completion.
            AnalyticsAdHelper.showFullScreenAd(activity) { }
        } else {
            AnalyticsLogger.showToast(activity, "Something went wrong")
        }
    } catch (e: Exception) {
        Log.e("WallpaperActivity", "Error applying wallpaper", e)
        AnalyticsLogger.showToast(activity, "Error applying wallpaper")
    }
}

/** Launch block of the apply button. */
class ApplyWallpaperTask(private val context: Context, private val activity: WallpaperActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = applyWallpaper(context, activity)
}

/*
 * Loads baseUrl plus imageName as a Bitmap through Glide, tied to the activity's lifecycle, and
 * delivers it to a WallpaperLoadCallback.
 */
package app.tasks

import app.category.WallpaperLoadCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity

/** Starts the network load of the previewed wallpaper (kind 10 of the former tasks.ActionRunnable). */
class ViewRunnable(private val activity: WallpaperActivity) : Runnable {
    override fun run() {
        // No load is started for a finishing or destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) return
        // One drawable serves as both placeholder and error image, so a failed or timed-out load
        // (6000 ms) leaves the placeholder showing.
        val options = RequestOptions().placeholder(R.drawable.video_placeholder).error(R.drawable.video_placeholder).timeout(6000)
        Glide.with(activity).asBitmap().load(activity.baseUrl + activity.imageName).apply(options)
            .into(WallpaperLoadCallback(activity, activity))
    }
}

/*
 * Runs as a suspend block on whatever dispatcher launches it. It reads an asset through the
 * activity and switches to Main only to deliver the result.
 */
package app.category

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/** Decodes the asset at [path] and hands the bitmap to [callback] on Main; an unreadable asset is only logged. */
class BitmapLoader(
    private val activity: WallpaperActivity,
    private val path: String,
    private val callback: (Bitmap?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = try {
            // use closes the stream even if decoding throws, and decodeStream returns null for
            // data it cannot decode.
            activity.assets.open(path).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            Log.e("BitmapLoader", "Cannot read $path", e)
            null
        }
        // A null result, from an IOException or from undecodable data, skips the callback
        // entirely.
        if (bitmap != null) withContext(Dispatchers.Main) { callback(bitmap) }
    }
}

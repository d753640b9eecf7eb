/*
 * Same shape as the category store, for one category's wallpapers: a posted state holder, its
 * observable side, and a concurrent bitmap cache.
 */
package app.category

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap

/** Wallpapers of one category; bitmaps are cached by asset path. */
class WallpaperViewModel : ViewModel() {
    val state = StateHolder<WallpaperState>()
    val uiState: LiveData<WallpaperState> = state.live
    val bitmapCache: MutableMap<String, Bitmap> = ConcurrentHashMap()
}

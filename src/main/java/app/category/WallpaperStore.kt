/*
 * View model for the category list. Loaders write through the holder from any thread and screens
 * observe uiState. The thumbnail cache is concurrent so that background loaders can share it.
 */
package app.category

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap

/** Category list; thumbnails are cached by asset path. */
class WallpaperStore : ViewModel() {
    val state = StateHolder<PreviewState>()
    val uiState: LiveData<PreviewState> = state.live
    val bitmapCache: MutableMap<String, Bitmap> = ConcurrentHashMap()

    /** Category folders that carry the reward badge; none are listed in the app. */
    val names: Set<String> = emptySet()
}

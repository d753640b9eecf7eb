/*
 * Builds the top-level category list from the asset folders under categories, using the
 * alphabetically first file of each folder as its thumbnail. It publishes idle, loaded or error
 * states to the store. Thumbnails go through the store's bitmapCache, keyed by asset path. Unlike
 * loadCategory, this runs on the caller's thread with no dispatcher switch, even when called
 * through WallpaperListLoader.
 */
package app.category

import android.content.res.AssetManager
import android.graphics.BitmapFactory
import java.io.IOException
import kotlinx.coroutines.CoroutineScope

fun loadWallpaperList(
    viewModel: WallpaperStore,
    assets: AssetManager,
    isRefresh: Boolean,
    includeSelected: Boolean
) {
    viewModel.state.value = IdleState
    
    try {
        val wallpapers = mutableListOf<Category>()
        val categories = assets.list("categories") ?: emptyArray()
        
        categories.forEach { category ->
            val categoryPath = "categories/$category"
            // An empty folder gives a null firstImage, so the category keeps a null thumbnail
            // instead of failing the load.
            val firstImage = assets.list(categoryPath)?.sorted()?.firstOrNull()
            val thumbnail = firstImage?.let { image ->
                val imagePath = "$categoryPath/$image"
                // An image that cannot be opened yields null, which fails the whole load
                viewModel.bitmapCache[imagePath] ?: (try {
                    assets.open(imagePath).use { 
                        BitmapFactory.decodeStream(it) 
                    }
                } catch (e: IOException) {
                    null
                })!!.also { viewModel.bitmapCache[imagePath] = it }
            }
            
            wallpapers.add(
                Category(
                    name = category,
                    thumbnail = thumbnail,
                    isShowRewardAd = category in viewModel.names && !isRefresh && includeSelected
                )
            )
        }
        
        viewModel.state.value = WallpapersLoaded(wallpapers)
    } catch (e: Exception) {
        viewModel.state.value = ErrorState(e.message ?: "Unknown error")
    }
}

/** Launch block of the category list load. */
class WallpaperListLoader(
    private val viewModel: WallpaperStore,
    private val assets: AssetManager,
    private val isAppPurchased: Boolean,
    private val isShowRewardAd: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * The constructor values are passed by position: isAppPurchased becomes isRefresh, and
     * isShowRewardAd becomes includeSelected.
     */
    override suspend fun invoke(scope: CoroutineScope) = loadWallpaperList(viewModel, assets, isAppPurchased, isShowRewardAd)
}

/*
 * Loads every file in one asset category folder into a list of Category items and publishes
 * loading, success or error states through the view model. Each bitmap is first looked up in the
 * view model's bitmapCache by its asset path. If it is missing, it is decoded on the IO dispatcher
 * and stored back in the cache. CategoryWallpaperLoader wraps loadCategory as a suspend block.
 */
package app.category

import android.content.res.AssetManager
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

suspend fun loadCategory(viewModel: WallpaperViewModel, assets: AssetManager, categoryName: String) {
    viewModel.state.value = LoadingState
    
    try {
        val wallpapers = mutableListOf<Category>()
        // A missing or empty folder gives an empty array, so the state becomes SuccessResult with
        // an empty list.
        val files = assets.list("categories/$categoryName") ?: emptyArray()
        
        files.forEach { file ->
            val imagePath = "categories/$categoryName/$file"
            // A file that decodes to null fails the !! check. The exception ends the loop, so the
            // state becomes ErrorResult rather than a partial list.
            val bitmap = viewModel.bitmapCache[imagePath] ?: withContext(Dispatchers.IO) {
                assets.open(imagePath).use { stream -> 
                    BitmapFactory.decodeStream(stream) 
                }
            }!!.also { viewModel.bitmapCache[imagePath] = it }
            
            wallpapers.add(
                Category(
                    name = "$categoryName/$file",
                    thumbnail = bitmap,
                    isShowRewardAd = false
                )
            )
        }
        
        viewModel.state.value = SuccessResult(wallpapers)
    } catch (e: Exception) {
        viewModel.state.value = ErrorResult(e.message ?: "Failed to load wallpapers")
    }
}

/** Launch block of the category grid load. */
class CategoryWallpaperLoader(
    private val viewModel: WallpaperViewModel,
    private val assets: AssetManager,
    private val categoryName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadCategory(viewModel, assets, categoryName)
}

package app.slider

import com.calnonex.battery.charging.animation.slider.SliderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.ui.adapters.MixedListAdapter
import java.io.File

/**
 * Images must finish loading before startSlider reads imageFiles. The UI work then moves to the
 * main thread.
 */
suspend fun loadSlider(scope: CoroutineScope, activity: SliderActivity) {
    scope.async {
        loadImages(activity)
    }.await()

    withContext(Dispatchers.Main) {
        startSlider(activity)
    }
}

/** Launch block of the slider screen: loads the images, then starts the slider. */
class SliderLoadCoroutine(private val activity: SliderActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadSlider(scope, activity)
}

/** Lists the picked images (filesDir/animations, oldest first) and builds the gallery adapter over them. */
fun loadImages(activity: SliderActivity) {
    activity.imageFiles = ArrayList(File(activity.filesDir, "animations").listFiles()?.sorted() ?: emptyList())
    activity.sliderAdapter = MixedListAdapter(activity, activity.imageFiles)
    if (activity.selectedPosition >= activity.imageFiles.size) activity.selectedPosition = 0
}

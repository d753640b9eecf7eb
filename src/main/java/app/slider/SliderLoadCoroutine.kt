package app.slider

import com.calnonex.battery.charging.animation.slider.SliderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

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

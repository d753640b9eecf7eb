/*
 * Moves the slider to the next image every 20 seconds, wrapping from the last image to the first,
 * until the job stops.
 */
package app.slider

import com.calnonex.battery.charging.animation.slider.SliderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

suspend fun runSliderCycle(scope: CoroutineScope, activity: SliderActivity) {

    // runs until the scope's job is no longer active
    while ((scope.coroutineContext[Job]?.isActive) != false) {

        delay(20000)

        // With zero or one image the activity's slider job is cancelled; when that job runs this
        // loop, the next delay throws and the loop ends.
        if (activity.imageFiles.isEmpty() || activity.imageFiles.size == 1) {
            activity.sliderJob?.let { if (it.isActive) it.cancel() }
        }


        if (activity.imageFiles.size > 0) {
            // With 3 images at position 2 this gives (2 + 1) % 3 = 0.
            activity.selectedPosition = (activity.selectedPosition + 1) % activity.imageFiles.size
            SliderActivity.loadImageAt(activity, activity.selectedPosition)
            activity.movingImageView.movingAnimator.start()
        }
    }
}

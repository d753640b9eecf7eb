/*
 * Starts the slider on the main thread. It attaches the adapter and, when images exist, shows the
 * selected one, restarts the 20-second cycling job and plays a queued movement sequence on the
 * preview.
 */
package app.slider

import app.battery.AnimationLogger
import sequencing.AnimationSequence
import androidx.lifecycle.lifecycleScope
import com.calnonex.battery.charging.animation.slider.SliderActivity
import kotlinx.coroutines.launch

fun startSlider(activity: SliderActivity) {
    // ensure adapter attached
    activity.sliderRv.adapter = activity.sliderAdapter


    if (activity.imageFiles.isNotEmpty()) {
        SliderActivity.loadImageAt(activity, activity.selectedPosition)

        // cycles to the next image every 20 seconds
        activity.sliderJob?.cancel()
        // launch already starts the job, so the start() call on it has no further effect.
        activity.sliderJob = activity.lifecycleScope.launch {
            runSliderCycle(this, activity)
        }.apply { start() }

        activity.movingImageView.movingAnimator.setListener(AnimationLogger(1))

        // queue the preview's movement steps, then start them
        val movingAnimator = activity.movingImageView.movingAnimator
        val sequence = AnimationSequence(movingAnimator)
        sequence.steps.add(movingAnimator.createDiagonalAnimator(0f, movingAnimator.totalDistance, 0f, movingAnimator.velocity))
        sequence.then()
        sequence.steps.add(movingAnimator.createDiagonalAnimator(0f, movingAnimator.totalDistance, movingAnimator.velocity, 0f))
        sequence.steps.add(movingAnimator.createVerticalAnimator(0f, movingAnimator.velocity))
        sequence.then()
        sequence.steps.add(movingAnimator.createVerticalAnimator(movingAnimator.velocity, 0f))
        sequence.start()
    }
}

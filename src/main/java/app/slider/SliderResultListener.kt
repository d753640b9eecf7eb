/*
 * Handles results from screens the slider activity launched, by mode. Mode 0 enables the
 * animation, the service and the slider unless overlays are still denied after a non-OK result.
 * Other modes save each picked image, reload the slider in the background and turn the slider
 * switch on.
 */
package app.slider

import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import service.ServiceStarter
import app.analytics.AnalyticsLogger
import animation.PrefHelper
import com.calnonex.battery.charging.animation.slider.SliderActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.FileNotFoundException

class SliderResultListener(
    private val activity: SliderActivity,
    private val mode: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                // -1 is Activity.RESULT_OK. A cancelled return still counts as success when the
                // overlay permission is granted.
                if (result.resultCode != -1 && !Settings.canDrawOverlays(activity)) {
                    AnalyticsLogger.showMessage(activity, "please grant permission")
                } else {
                    PrefHelper.setAnimationEnabled(true)
                    ServiceStarter.start(activity)
                    PrefHelper.setSliderEnabled(true)
                }
            }

            else -> {
                if (result.resultCode == -1) {
                    // A multiple pick returns clipData; a single pick may carry only data.data.
                    result.data?.let { data ->
                        val uris = data.clipData?.let { c -> List(c.itemCount) { c.getItemAt(it).uri } } ?: listOfNotNull(data.data)
                        // An empty pick does nothing: no message is shown and the switch stays as
                        // it was.
                        uris.takeIf { it.isNotEmpty() }?.let { picked ->
                            for (imageUri in picked) {
                                // A failure on one image is printed and skipped, so the others
                                // still get saved.
                                try {
                                    activity.saveImageFromUri(imageUri!!)
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            // Runs after the saving loop: loadSlider lists the files off the main
                            // thread, then starts the slider on Main.
                            activity.lifecycleScope.launch(Dispatchers.IO) {
                                loadSlider(this, activity)
                            }

                            AnalyticsLogger.showMessage(activity, "Animation Applied. Connect your charger for animation view ")
                            activity.slider_switch_id.isChecked = true
                        }
                    }
                } else {
                    AnalyticsLogger.showMessage(activity, "You did not select any image")
                }
            }
        }
    }
}

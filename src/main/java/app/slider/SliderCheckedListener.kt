/*
 * Acts on a toggle by mode: mode 0 saves the slider-enabled preference from the new checked state,
 * and any other mode passes the change on to the target chip's internal listener.
 */
package app.slider

import android.view.KeyEvent
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import animation.PrefHelper
import com.calnonex.battery.charging.animation.slider.SliderActivity

class SliderCheckedListener(
    private val target: KeyEvent.Callback,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> PrefHelper.setSliderEnabled(isChecked)
            else -> {
                // Throws ClassCastException when target is not a Chip.
                val chip = target as Chip
                chip.onCheckedChangeListenerInternal?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}

/*
 * Passes a row switch's new checked state and its AlarmModel to the fragment's viewModel.onToggle;
 * it also fires when code calls setChecked, not only on taps.
 */
package app.ui.adapters

import android.widget.CompoundButton
import com.calnonex.battery.charging.animation.fragments.AlarmsListFragment
import model.AlarmModel

class AlarmSwitchListener(
    private val fragment: AlarmsListFragment,
    private val alarm: AlarmModel
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.viewModel.onToggle(alarm, isChecked)
    }
}

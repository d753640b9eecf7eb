/*
 * Spinner listener that, for kind 0, saves the selected position under the
 * "setAnimationIntervalPos" preference of a SettingFragment's prefHelper; any other kind, and a
 * cleared selection, change nothing.
 */
package app.animation.handlers

import android.view.View
import android.widget.AdapterView
import com.calnonex.battery.charging.animation.ui.SettingFragment

class SpinnerSelectionListener(@JvmField val target: Any, @JvmField val kind: Int) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        val type = -1
        when (kind) {
            // For kind 0, target must be a SettingFragment, or the cast throws ClassCastException.
            0 -> {
                (target as SettingFragment).prefHelper.preferences.edit().putInt(
                    "setAnimationIntervalPos",
                    position,
                ).apply()
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = when (kind) {
        0 -> {}
        else -> {}
    }

    private fun reselectItem(view: AdapterView<*>?) {}
    private fun deselectItem(view: AdapterView<*>?) {}
}

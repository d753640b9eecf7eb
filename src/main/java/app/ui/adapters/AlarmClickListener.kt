/*
 * Opens the edit form for a tapped alarm through the Navigation component, passing the AlarmModel
 * as a Serializable argument.
 */
package app.ui.adapters

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.AlarmsListFragment
import model.AlarmModel

/** Opens the alarm in the edit form; kind 0 is the edit button, kind 1 the whole row (same action). */
class AlarmClickListener(
    private val fragment: AlarmsListFragment,
    private val alarm: AlarmModel,
    kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val args = Bundle()
        // CreateAlarmFragment reads the alarm under the R.string.alarm key.
        args.putSerializable(fragment.getString(R.string.alarm), alarm)
        try {
            // findNavController walks up from the tapped view, so the row must sit inside a
            // NavHost; navigate throws IllegalArgumentException when the current destination has
            // no such action.
            Navigation.findNavController(view).navigate(R.id.action_createFragment_to_alarmFragment, args)
        } catch (ignored: IllegalArgumentException) {
            // A second tap while the form is already open is ignored.
        }
    }
}

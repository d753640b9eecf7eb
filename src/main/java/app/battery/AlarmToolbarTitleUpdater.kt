package app.battery

import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.activity.SetAlarmActivity
import t0.A_2
import t0.w_2

class AlarmToolbarTitleUpdater(private val activity: SetAlarmActivity) {
    fun updateTitle(controller: A_2, destination: w_2) {
        // Any other destination leaves the previous title in place.
        if (destination.h == R.id.alarmsFragment) {
            activity.toolbarTitle.text = "Alarms"
        } else if (destination.h == R.id.setAlarmFragment) {
            activity.toolbarTitle.text = "Set Alarm"
        }
    }
}

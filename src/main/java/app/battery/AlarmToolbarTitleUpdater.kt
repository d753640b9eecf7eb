/*
 * Keeps SetAlarmActivity's toolbar title in step with the navigation destination once registered
 * as a listener on its NavController.
 */
package app.battery

import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.activity.SetAlarmActivity
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class AlarmToolbarTitleUpdater(private val activity: SetAlarmActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Destinations other than these two leave the previous title in place.
        if (destination.id == R.id.alarmsFragment) {
            activity.toolbarTitle.text = "Alarms"
        } else if (destination.id == R.id.setAlarmFragment) {
            activity.toolbarTitle.text = "Set Alarm"
        }
    }
}

/*
 * Listens for charger broadcasts and opens ChargingLaunchActivity as a new task.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calnonex.battery.charging.animation.AppClass
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity

/** Kind 0 (the charger service): a plugged charger opens the charging screen unless it is in front. */
class ChargerReceiver(private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (kind != 0 || intent.action != Intent.ACTION_POWER_CONNECTED) return
        // An empty reference counts as not visible. The check keeps a second charging screen from
        // opening over one already in front.
        if (AppClass.appClassRef.get()?.chargingLaunchVisible == true) return
        // NEW_TASK is required when starting an activity from a context that is not an activity.
        context.startActivity(
            Intent(context, ChargingLaunchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

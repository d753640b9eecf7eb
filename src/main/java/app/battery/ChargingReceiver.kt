/*
 * Broadcast receiver that, for kind 0 and a battery-changed intent, reads the charge level from
 * BatteryManager and writes it to ChargingLaunchActivity's percentage text; any other kind or
 * action is ignored.
 */
package app.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity

class ChargingReceiver : BroadcastReceiver {
    private val kind: Int
    private val target: Any
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onReceive(context: Context, intent: Intent) {
        val target = target
        when (kind) {
            0 -> {
                val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                when (intent.action) {
                    Intent.ACTION_BATTERY_CHANGED -> {
                        // The level comes from the system service, not the intent extras; a
                        // capacity of 85 is shown as "85 %".
                        val level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

                        target as ChargingLaunchActivity
                        target.batteryPercentageTxt.text = "$level %"
                    }
                }
            }

        }
    }



}

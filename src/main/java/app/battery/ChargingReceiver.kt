package app.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.BatteryManager
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity
import G3.C_2
import f6.T_2
import f6.Z_2
import f6.v_2
import java.util.concurrent.Executors

/**
 * Kind decides both the branch in onReceive and what target must be; a target of the wrong type
 * throws ClassCastException on the first broadcast.
 */
class ChargingReceiver : BroadcastReceiver {
    private val kind: Int
    private val target: Any
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * An observer always gets kind 1, the connectivity branch.
     */
    constructor(observer: T_2) {
        kind = 1
        target = observer
    }

    override fun onReceive(context: Context, intent: Intent) {
        val target = target
        when (kind) {
            0 -> {
                val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                when (intent.action) {
                    Intent.ACTION_BATTERY_CHANGED -> {
                        // The level comes from BatteryManager, not from the intent extras, and is
                        // shown as for example "85 %".
                        val level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

                        target as ChargingLaunchActivity
                        target.batteryPercentageTxt.text = "$level %"
                    }
                }
            }

            1 -> {
                v_2.a
                intent.action
                Z_2.b
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // Work is queued only while the active network is connected; each such broadcast
                // creates a new single-thread executor.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                    val executor = Executors.newSingleThreadExecutor()
                    executor.execute(
                        C_2(
                            this,
                            15
                        )
                    )
                }
            }
            2 -> {
                if (intent != null) {
                    target as g1.c_2
                    target.g(intent)
                }
            }

            else -> (target as O1.b_2).g()
        }
    }



}

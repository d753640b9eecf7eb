/*
 * startForegroundService obliges ChargeObserveService to call startForeground shortly after it
 * starts; ContextCompat falls back to plain startService before API 26.
 */
package service

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.calnonex.battery.charging.animation.service.ChargeObserveService

object ServiceStarter {
    /** Starts the charger-watching service in the foreground. */
    fun start(context: Context) {
        ContextCompat.startForegroundService(context, Intent(context, ChargeObserveService::class.java))
    }
}

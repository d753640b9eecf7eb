/*
 * Runs as a foreground service that keeps a ChargerReceiver registered for power-connected,
 * power-disconnected and battery-changed broadcasts. Both onCreate and each onStartCommand post
 * the same notification under id 131, and tapping it opens MainActivity. The companion flag
 * isRunning is set true on each start command and false in onDestroy. The receiver is replaced on
 * every start command and unregistered in onDestroy only if one was ever created.
 */
package com.calnonex.battery.charging.animation.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import notification.NotificationHelper
import com.calnonex.battery.charging.animation.MainActivity
import com.calnonex.battery.charging.animation.R
import util.ForegroundNotifier
import receiver.ChargerReceiver

class ChargeObserveService : Service() {

    /**
     * Assigned only in onStartCommand, so every unregister first checks
     * ::chargerReceiver.isInitialized; reading it unset would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var chargerReceiver: ChargerReceiver


    companion object {
        /**
         * Process-wide and not persisted, so it reads false again after the process is recreated,
         * until the next start command.
         */
        var isRunning = false
    }
    val notificationId = 131


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    fun startForegroundNotification() {
        val channelId = "charger_channel"
        // On API 26 and later a notification must have a channel before it is posted, so the
        // channel is built, configured and registered first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationHelper.createChannel().apply {
                NotificationHelper.configureChannel(this)
            }
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }

        val intent = Intent(this, MainActivity::class.java)

        // Immutable because the system only fires this intent and never fills it in; API 31+
        // requires a mutability flag on every PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle("Battery charge Animation")
            .setSmallIcon(R.drawable.ic_logo)
            .setContentIntent(pendingIntent)
            .build()


        // Above API 29 the notification goes through ForegroundNotifier; on older releases the
        // platform startForeground is called directly with the same id and notification.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ForegroundNotifier.start(this, notificationId, notification)
        } else {
            startForeground(notificationId, notification)
        }
    }

    override fun onCreate() {
        super.onCreate()
        startForegroundNotification()
    }

    override fun onDestroy() {
        isRunning = false
        if (::chargerReceiver.isInitialized) {
            unregisterReceiver(chargerReceiver)
        }
        super.onDestroy()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        startForegroundNotification()
        isRunning = true

        // Unregistering the previous instance before replacing it keeps only one receiver
        // registered across repeated start commands.
        if (::chargerReceiver.isInitialized) unregisterReceiver(chargerReceiver)
        chargerReceiver = ChargerReceiver(0)
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the new receiver also gets the last
            // battery state right after registering.
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }
        registerReceiver(chargerReceiver, filter)

        // START_STICKY lets the system recreate the service after killing it and call this again,
        // possibly with a null intent, which is fine because the intent is not read here.
        return START_STICKY
    }
}

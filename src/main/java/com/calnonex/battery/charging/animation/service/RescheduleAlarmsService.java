/*
 * Lifecycle-aware foreground service started after boot. Each start creates the notification
 * channel (Android 8 and later), posts a high-priority notification and enters the foreground. The
 * first start also builds an AlarmRepository and observes its allAlarms LiveData with an
 * AlarmsObserver. That observer is bound to this service's lifecycle, so it receives updates only
 * while the service is started and is removed when the service is destroyed.
 */
package com.calnonex.battery.charging.animation.service;

import androidx.core.app.NotificationCompat;


import notification.NotificationHelper;

import app.alarm2.AlarmsObserver;

import repository.AlarmRepository;

import util.ForegroundNotifier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.lifecycle.LifecycleService;

import com.calnonex.battery.charging.animation.R;

public class RescheduleAlarmsService extends LifecycleService {
    private AlarmRepository alarmRepository;

    @Override
    public final IBinder onBind(Intent intent) {
        // Calling super keeps LifecycleService's lifecycle events for binds. Returning null
        // refuses binding.
        super.onBind(intent);
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The super call moves the service's lifecycle to started. Without it, the LiveData
        // observer registered below would never become active.
        super.onStartCommand(intent, flags, startId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationHelper.createChannel();
            NotificationHelper.configureChannel(channel);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a duplicate, so repeating
            // this on later starts is harmless.
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(RescheduleAlarmsService.this, "charger_channel")
                .setContentTitle("Charge Animation")
                .setSmallIcon(R.drawable.ic_charge_alart)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            ForegroundNotifier.startForegroundCharging(this, notification);
        } else {
            // Uses notification id 128, separate from the ringing service's id 1.
            startForeground(128, notification);
        }



        // The first start makes the repository and its one observer, scoped to this service.
        if (alarmRepository == null) {
            alarmRepository = new AlarmRepository(getApplication());

            alarmRepository.allAlarms.observe(RescheduleAlarmsService.this, new AlarmsObserver(RescheduleAlarmsService.this, 1));
        }

        return START_STICKY;
    }
}

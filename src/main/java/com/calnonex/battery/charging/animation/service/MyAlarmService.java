/*
 * Foreground service that rings an alarm. onCreate prepares a looping MediaPlayer, the vibrator
 * and the device's default alarm URI. Each start command reads the AlarmModel from the intent,
 * plays its ringtone or the default, optionally vibrates, and posts a full-screen notification
 * that opens RingActivity with the same bundle before entering the foreground. onDestroy stops and
 * releases the player and cancels vibration. START_STICKY lets the system restart the service
 * after it is killed; the restart delivers a null intent, which falls back to the default sound
 * and text.
 */
package com.calnonex.battery.charging.animation.service;

import androidx.core.app.NotificationCompat;

import notification.NotificationHelper;

import model.AlarmModel;

import media.PlaybackPreparedListener;

import util.ForegroundNotifier;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.Nullable;

import com.calnonex.battery.charging.animation.R;
import com.calnonex.battery.charging.animation.activity.RingActivity;

import java.io.IOException;

public class MyAlarmService extends Service {

    public MediaPlayer mediaPlayer;
    public Vibrator vibrator;
    public Uri ringtoneUri;

    /**
     * Holds the last alarm read from a start intent. A start whose bundle has no alarm keeps the
     * previous value.
     */
    public AlarmModel alarm;

    @Override
    public final void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        // reset() in playRingtone clears this setting, so it is set again there.
        mediaPlayer.setLooping(true);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Can be null on a device with no default alarm sound. Defaults then play nothing.
        ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // release() runs in finally, so the player's resources are freed even when stop() throws,
        // for example on a player that was never prepared.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // A restart with no intent still posts the notification and enters the foreground, using
        // default text and sound.
        if (intent == null) {
            showAlarmNotification(null);
            return START_STICKY;
        }

        Bundle bundle = intent.getBundleExtra(getString(R.string.bundle_key));
        if (bundle != null) {
            alarm = (AlarmModel) bundle.getSerializable(getString(R.string.e_key));
        }

        // The bundle may be null. RingActivity then opens without alarm extras.
        showAlarmNotification(bundle);

        return START_STICKY;
    }

    public final void showAlarmNotification(Bundle bundle) {

        Intent intent = new Intent(this, RingActivity.class);

        if (bundle != null) {
            intent.putExtra(getString(R.string.bundle_key), bundle);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras on each alarm. FLAG_IMMUTABLE is required on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        String message = getString(R.string.alarm_text);

        if (alarm != null) {
            message = alarm.label;

            playRingtone(alarm.ringtone);

            if (alarm != null && alarm.vibrate) {
                if (vibrator != null) {
                    // Starts immediately, buzzes for 100 ms, then pauses for 1000 ms. On older
                    // devices, repeat index 0 loops the pattern, giving one buzz every 1.1 s until
                    // cancel().
                    long[] pattern = {0, 100, 1000};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(NotificationHelper.createVibrationEffect(pattern));
                    } else {
                        vibrator.vibrate(pattern, 0);
                    }
                }
            }
        } else {
            Log.w("MyAlarmService", "Alarm object is null, using default ringtone.");
            playRingtone(null);
        }

        // setSound(null) keeps the notification silent, so only the MediaPlayer is heard.
        Notification notification = new NotificationCompat.Builder(MyAlarmService.this, "ALARM_SERVICE_CHANNEL")
                .setContentTitle("Alarm ringing...")
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_alarm)
                .setSound(null)
                .setCategory("alarm")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .build();

        // Above API 33 the foreground start goes through ForegroundNotifier. Otherwise
        // notification id 1 is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            ForegroundNotifier.startForegroundAlarm(this, notification);
        } else {
            startForeground(1, notification);
        }
    }

    /**
     * reset() lets a player that was used before take a new source. A null or empty string falls
     * back to the default alarm URI; a device without one plays nothing. Only IOException and
     * IllegalStateException are caught.
     */
    public final void playRingtone(String ringtoneUri) {
        try {

            Uri customRingtoneUri = (ringtoneUri == null || ringtoneUri.isEmpty()) ? this.ringtoneUri : Uri.parse(ringtoneUri);
            if (customRingtoneUri == null) return;

            mediaPlayer.reset();
            mediaPlayer.setDataSource(getApplicationContext(), customRingtoneUri);
            // reset() cleared the looping set in onCreate.
            mediaPlayer.setLooping(true);
            // prepareAsync returns at once. The listener built with this service receives the
            // prepared player.
            mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(MyAlarmService.this));
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}

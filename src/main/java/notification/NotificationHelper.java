/*
 * Setting up the channel takes two calls, createChannel and then configureChannel, before the
 * caller registers it with NotificationManager.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.VibrationEffect;

/** The "charger_channel" notification channel the foreground services post on, and the alarm vibration. */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "charger_channel";

    public static NotificationChannel createChannel() {
        // IMPORTANCE_LOW keeps the notification silent, and "Charge Animation" is the name users
        // see in settings.
        return new NotificationChannel(CHANNEL_ID, "Charge Animation", NotificationManager.IMPORTANCE_LOW);
    }

    /** A quiet, badge-less channel for the ongoing service notification. */
    public static void configureChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
        channel.setSound(null, null);
    }

    /** The pattern repeats from index 0 until cancelled. */
    public static VibrationEffect createVibrationEffect(long[] pattern) {
        // Repeat index 0 needs a non-empty pattern. For example, {0, 500, 500} starts at once,
        // buzzes for 500 ms, pauses for 500 ms, and repeats forever.
        return VibrationEffect.createWaveform(pattern, 0);
    }
}

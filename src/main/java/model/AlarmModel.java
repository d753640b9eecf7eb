/*
 * A Serializable alarm record that arms and disarms itself with AlarmManager. schedule and cancel
 * build the same broadcast PendingIntent to AlarmBroadcastReceiver, keyed by alarmId, so cancel
 * finds what schedule set. Both change enabled in memory only and leave storage to callers. The
 * whole object travels inside that intent, so it and its original must stay Serializable.
 */
package model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.calnonex.battery.charging.animation.R;
import com.calnonex.battery.charging.animation.receiver.AlarmBroadcastReceiver;

import java.io.Serializable;
import java.util.Calendar;

/** One row of alarm_table; the columns started, recurring, title and tone are enabled, repeating, label and ringtone. */
public class AlarmModel implements Serializable {
    /**
     * This is also the PendingIntent request code, so two alarms with the same id share and
     * overwrite one pending broadcast.
     */
    public int alarmId;
    /**
     * It is used as Calendar.HOUR_OF_DAY, 0 to 23, so 13 means 1 PM.
     */
    public int hour;
    public int minute;
    public String label;
    public boolean enabled;
    public boolean repeating;
    public boolean monday;
    public boolean tuesday;
    public boolean wednesday;
    public boolean thursday;
    public boolean friday;
    public boolean saturday;
    public boolean sunday;
    public String ringtone;
    public boolean vibrate;
    /** On a snoozed copy (not stored): the stored alarm it rings for. */
    public AlarmModel original;

    public AlarmModel(int alarmId, int hour, int minute, String label, boolean enabled, boolean repeating,
                      boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday,
                      boolean saturday, boolean sunday, String ringtone, boolean vibrate) {
        this.alarmId = alarmId;
        this.hour = hour;
        this.minute = minute;
        this.label = label;
        this.enabled = enabled;
        this.repeating = repeating;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.ringtone = ringtone;
        this.vibrate = vibrate;
    }

    /**
     * Arms the alarm at the next hour:minute. A repeating alarm fires daily and the receiver keeps
     * only the flagged weekdays. Without the exact-alarm permission a one-off alarm is set inexact.
     */
    public void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now already counts as past. For example, at 08:10 an alarm for 07:30
        // moves to tomorrow at 07:30, while one for 09:00 stays today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long triggerAt = calendar.getTimeInMillis();
        PendingIntent pendingIntent = pendingIntent(context);
        if (repeating) {
            // The first ring is the next hour:minute, whatever its weekday, and then every 24
            // hours.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY, pendingIntent);
        } else if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
            // canScheduleExactAlarms exists only from API 31, so the SDK check short-circuits
            // before it on older releases. AllowWhileIdle lets the broadcast fire during Doze as
            // well.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
        // This sets only the in-memory flag; callers store it, as AlarmsListViewModel does after
        // scheduling.
        enabled = true;
    }

    public void cancel(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntents match by receiver and request code, with extras ignored, so any
        // AlarmModel with the same alarmId cancels this one.
        alarmManager.cancel(pendingIntent(context));
        enabled = false;
    }

    /** The set weekdays, e.g. "Mon, Wed, Fri". */
    public String repeatText() {
        StringBuilder text = new StringBuilder();
        boolean[] days = {monday, tuesday, wednesday, thursday, friday, saturday, sunday};
        String[] names = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        // With no flags set the result is an empty string; the separator goes only before the
        // second and later names.
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                text.append(text.length() == 0 ? "" : ", ").append(names[i]);
            }
        }
        return text.toString();
    }

    // The receiver reads the alarm from a Bundle under e_key, itself under bundle_key. The request
    // code is the alarm id, so scheduling again replaces the alarm's previous intent.
    private PendingIntent pendingIntent(Context context) {
        Bundle bundle = new Bundle();
        // The whole object, original included, rides in the intent as one Serializable extra.
        bundle.putSerializable(context.getString(R.string.e_key), this);
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.putExtra(context.getString(R.string.bundle_key), bundle);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent, so the receiver
        // sees the latest fields; API 31 and later require a mutability flag.
        return PendingIntent.getBroadcast(context, alarmId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

/*
 * Handles alarm broadcasts. On boot-completed it starts the rescheduling foreground service. For
 * any other action it reads an AlarmModel from the intent's nested bundle, and if the alarm is
 * one-shot or enabled for today's weekday it starts the ringing service. The same two
 * resource-string keys are used here to read the bundle and in startAlarm to write it, and
 * MyAlarmService reads them too, so all three must agree.
 */
package com.calnonex.battery.charging.animation.receiver;

import androidx.core.content.ContextCompat;

import model.AlarmModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calnonex.battery.charging.animation.R;
import com.calnonex.battery.charging.animation.service.MyAlarmService;
import com.calnonex.battery.charging.animation.service.RescheduleAlarmsService;

import java.util.Calendar;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set only when the incoming bundle holds an alarm. Otherwise it keeps any value this receiver
     * instance held before.
     */
    public AlarmModel alarm;

    /**
     * Nests the alarm under e_key inside a Bundle that is stored under bundle_key. MyAlarmService
     * unpacks it the same way and calls startForeground, which a service started with
     * startForegroundService must do promptly.
     */
    public static void startAlarm(Context context, AlarmModel alarm) {
        Intent serviceIntent = new Intent(context, MyAlarmService.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(context.getString(R.string.e_key),alarm);
        serviceIntent.putExtra(context.getString(R.string.bundle_key), bundle);

        ContextCompat.startForegroundService(context, serviceIntent);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {

            // The action is compared as a plain string. A null action falls through to the alarm
            // branch.
            if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
                Toast.makeText(context, "Alarm Reboot", Toast.LENGTH_SHORT).show();

                Intent myIntent = new Intent(context, RescheduleAlarmsService.class);

                ContextCompat.startForegroundService(context, myIntent);

            } else {

                Bundle bundle = intent.getBundleExtra(context.getString(R.string.bundle_key));

                if (bundle != null) {
                    alarm = (AlarmModel) bundle.getSerializable(context.getString(R.string.e_key));
                }

                Toast.makeText(context, "Alarm Received", Toast.LENGTH_SHORT).show();

                // With no alarm, only the toast is shown and nothing rings.
                if (alarm == null) return;

                // A one-shot alarm rings whatever the weekday.
                if (!alarm.repeating) {

                    startAlarm(context, alarm);

                } else {

                    Calendar calendar = Calendar.getInstance();

                    calendar.setTimeInMillis(System.currentTimeMillis());

                    // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. On a Wednesday only
                    // alarm.wednesday is checked, and if it is false the broadcast does nothing.
                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                    switch (day) {
                        case Calendar.MONDAY:
                            if (alarm.monday) {
                                startAlarm(context, alarm);
                            }
                            break;

                        case Calendar.TUESDAY:
                            if (alarm.tuesday) {
                                startAlarm(context, alarm);
                            }
                            break;

                        case Calendar.WEDNESDAY:
                            if (alarm.wednesday) {
                                startAlarm(context, alarm);
                            }
                            break;

                        case Calendar.THURSDAY:
                            if (alarm.thursday) {
                                startAlarm(context, alarm);
                            }
                            break;

                        case Calendar.FRIDAY:
                            if (alarm.friday) {
                                startAlarm(context, alarm);
                            }
                            break;

                        case Calendar.SATURDAY:
                            if (alarm.saturday) {
                                startAlarm(context, alarm);
                            }
                            break;

                        case Calendar.SUNDAY:
                            if (alarm.sunday) {
                                startAlarm(context, alarm);
                            }
                            break;
                    }
                }

            }

        } catch (Exception e) {
            // Every exception is printed and swallowed, including a failed cast or a rejected
            // service start.
            e.printStackTrace();
        }
    }
}

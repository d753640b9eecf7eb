/*
 * Handles two buttons on the create-alarm screen, chosen by kind. Kind 0 saves. An alarm being
 * edited is rebuilt from the form under its existing id, written through the repository on the
 * database executor and scheduled again. A new alarm goes through CreateAlarmFragment.saveAlarm,
 * after the exact-alarm permission check on Android 12 and later, and the screen then returns to
 * the alarm list. Any other kind opens the system ringtone picker for the fragment.
 */
package app.alarm2;

import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.alarm.AlarmActionRunnable;
import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
import model.AlarmModel;
import repository.AlarmRepository;

import com.calnonex.battery.charging.animation.R;
import com.calnonex.battery.charging.animation.data.AlarmDatabase;
import com.calnonex.battery.charging.animation.fragments.CreateAlarmFragment;

public final class CreateAlarmClickListener implements View.OnClickListener {
    public final int kind;
    public final CreateAlarmFragment fragment;

    public CreateAlarmClickListener(CreateAlarmFragment createAlarmFragment, int kind) {
        this.kind = kind;
        this.fragment = createAlarmFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CreateAlarmFragment createAlarmFragment = this.fragment;
                // A non-null alarm means the form is editing an existing one.
                if (createAlarmFragment.alarm != null) {
                    String string = createAlarmFragment.getString(R.string.alarm);
                    // An empty label falls back to the localized default alarm name.
                    if (!createAlarmFragment.labelView.getText().toString().isEmpty()) {
                        string = createAlarmFragment.labelView.getText().toString();
                    }
                    // The rebuilt alarm is always enabled, whatever its state before the edit, and
                    // keeps the old alarmId so it refers to the same stored alarm.
                    AlarmModel alarmModel2 = new AlarmModel(createAlarmFragment.alarm.alarmId, createAlarmFragment.timePicker.getHour(), createAlarmFragment.timePicker.getMinute(), string, true, createAlarmFragment.repeatCheckBox.isChecked(), createAlarmFragment.mondayToggle.isChecked(), createAlarmFragment.tuesdayToggle.isChecked(), createAlarmFragment.wednesdayToggle.isChecked(), createAlarmFragment.thursdayToggle.isChecked(), createAlarmFragment.fridayToggle.isChecked(), createAlarmFragment.saturdayToggle.isChecked(), createAlarmFragment.sundayToggle.isChecked(), createAlarmFragment.ringtoneUri, createAlarmFragment.snoozeEnabled);
                    AlarmRepository alarmRepository = createAlarmFragment.viewModel.repository;
                    // getClass() dereferences the repository, so a null one throws here on the
                    // click thread before any task is queued.
                    alarmRepository.getClass();
                    // The database write is handed to AlarmDatabase's executor, so scheduling on
                    // the next line does not wait for it to finish.
                    AlarmDatabase.databaseExecutor.execute(new AlarmActionRunnable(alarmRepository, alarmModel2, 0));
                    alarmModel2.schedule(createAlarmFragment.hostActivity);
                } else if (Build.VERSION.SDK_INT >= 31) {
                    AlarmManager alarmManager = ContextCompat.getSystemService(createAlarmFragment.hostActivity, AlarmManager.class);
                    // A missing AlarmManager service is treated like granted permission, and the
                    // alarm is saved anyway.
                    if (alarmManager == null || alarmManager.canScheduleExactAlarms()) {
                        CreateAlarmFragment.saveAlarm(createAlarmFragment);
                    } else {
                        // Opens the system screen where the user can allow exact alarms for this
                        // app.
                        Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                        createAlarmFragment.hostActivity.startActivity(intent);
                        // The form stays, with the user's input, for Save once permission is given.
                        return;
                    }
                } else {
                    CreateAlarmFragment.saveAlarm(createAlarmFragment);
                }
                // Runs in every branch that saved.
                Navigation.findNavController(view).navigate(R.id.action_setAlarmFragment_to_alarmsFragment, null, null);
                return;
            default:
                CreateAlarmFragment createAlarmFragment2 = this.fragment;
                try {
                    Intent intent2 = new Intent("android.intent.action.RINGTONE_PICKER");
                    // The picker offers alarm sounds only.
                    intent2.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_ALARM);
                    intent2.putExtra("android.intent.extra.ringtone.TITLE", "Select Alarm Sound");
                    intent2.putExtra("android.intent.extra.ringtone.EXISTING_URI", Uri.parse(createAlarmFragment2.ringtoneUri));
                    // The chosen sound comes back to the fragment's activity result under request
                    // code 5.
                    createAlarmFragment2.startActivityForResult(intent2, 5);
                    return;
                } catch (NullPointerException | ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}

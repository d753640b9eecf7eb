/*
 * Mirrors the picked time into the timePickerBar text view whenever the time picker changes,
 * formatting the hour and minute with TimeFormatter.
 */
package app.alarm2;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import app.time.TimeFormatter;

import com.calnonex.battery.charging.animation.R;

public final class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    public final View view;

    public TimeChangedListener(View view) {
        this.view = view;
    }

    /**
     * Reads hour and minute back from the picker; these equal the callback's arguments.
     */
    @Override
    public final void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        ((TextView) this.view.findViewById(R.id.timePickerBar)).setText(TimeFormatter.formatTime(timePicker.getHour(), timePicker.getMinute()));
    }
}

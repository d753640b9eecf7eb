/*
 * Reacts to a checked-state change in one of two ways chosen by kind: kind 0 shows or hides the
 * weekdays row inside the target view, and any other kind copies the state into the create-alarm
 * fragment's snoozeEnabled flag.
 */
package app.alarm2;

import android.view.View;
import android.widget.CompoundButton;

import com.calnonex.battery.charging.animation.R;
import com.calnonex.battery.charging.animation.fragments.CreateAlarmFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                View view = (View) this.target;
                if (isChecked) {
                    view.findViewById(R.id.weekdaysLayout).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.weekdaysLayout).setVisibility(View.GONE);
                }
                return;
            // The flag is only stored here; it takes effect when the save click builds the
            // AlarmModel from it.
            default:
                ((CreateAlarmFragment) this.target).snoozeEnabled = isChecked;
                return;
        }
    }
}

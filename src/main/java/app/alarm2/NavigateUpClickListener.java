/*
 * Returns from the create screen to the alarm screen through a fixed navigation action, ignoring
 * the click when the current destination has no such action.
 */
package app.alarm2;

import android.view.View;

import androidx.navigation.Navigation;

import com.calnonex.battery.charging.animation.R;

public final class NavigateUpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        try {
            Navigation.findNavController(view).navigate(R.id.action_createFragment_to_alarmFragment, null, null);
        } catch (IllegalArgumentException ignored) {
        }
    }
}

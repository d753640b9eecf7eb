/*
 * Serves as an androidx Observer for two uses picked by kind. With kind 0 it pushes a list of
 * alarms into an AlarmsListFragment. With any other kind it schedules every enabled alarm in the
 * list through a RescheduleAlarmsService. The target must be of the matching type, since each
 * branch casts it without checking.
 */
package app.alarm2;

import android.view.View;
import androidx.lifecycle.Observer;

import model.AlarmModel;
import app.ui.adapters.MixedListAdapter;

import com.calnonex.battery.charging.animation.fragments.AlarmsListFragment;
import com.calnonex.battery.charging.animation.service.RescheduleAlarmsService;

import java.util.List;

public final class AlarmsObserver implements Observer<Object> {
    public final int kind;
    public final Object target;

    public AlarmsObserver(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                List<AlarmModel> list = (List) obj;
                if (list != null) {
                    AlarmsListFragment alarmsListFragment = (AlarmsListFragment) this.target;
                    // An empty list shows the empty view; otherwise it is hidden.
                    if (list.size() <= 0) {
                        alarmsListFragment.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        alarmsListFragment.emptyView.setVisibility(View.GONE);
                    }
                    MixedListAdapter mixedListAdapter = alarmsListFragment.adapter;
                    // The adapter keeps this list object itself, not a copy, and
                    // notifyDataSetChanged makes it rebind every row.
                    mixedListAdapter.dataOrContext = list;
                    mixedListAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                // Disabled alarms are skipped, so only enabled ones are scheduled again.
                for (AlarmModel alarmModel : (List<AlarmModel>) obj) {
                    if (alarmModel.enabled) {
                        alarmModel.schedule(((RescheduleAlarmsService) this.target).getApplicationContext());
                    }
                }
                return;
        }
    }
}

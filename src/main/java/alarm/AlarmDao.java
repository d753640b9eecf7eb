/*
 * Exposes the alarm table as lifecycle-aware data through the generated database's invalidation
 * tracker, so observers receive a freshly computed list after each change to the table.
 */
package alarm;

import androidx.lifecycle.LiveData;

import app.database.MappingFunction;
import com.calnonex.battery.charging.animation.data.AlarmDatabase_Impl;
import model.AlarmModel;

import java.util.List;

/** Reads alarm_table; writes go through app.alarm.AlarmDbTask on {@link #target}. */
public class AlarmDao {
    public final AlarmDatabase_Impl target;

    public AlarmDao(AlarmDatabase_Impl database) {
        target = database;
    }

    /** All alarms by id, re-read after every write to alarm_table. */
    public LiveData<List<AlarmModel>> getAlarms() {
        // The false argument runs the recompute outside a transaction.
        return target.getInvalidationTracker().createLiveData(new String[]{"alarm_table"}, false, new MappingFunction(5));
    }
}

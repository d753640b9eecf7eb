/*
 * Every instance shares one Room database, kept in the static AlarmDatabase.instance and built on
 * first construction under a class lock.
 */
package repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import alarm.AlarmDao;
import com.calnonex.battery.charging.animation.data.AlarmDatabase;
import model.AlarmModel;

import java.util.List;

/** Opens the one alarm database of the process and exposes its DAO and the live list of alarms. */
public class AlarmRepository {
    public final AlarmDao alarmDao;
    public final LiveData<List<AlarmModel>> allAlarms;

    public AlarmRepository(Application application) {
        // The outer check skips the lock once the database is built; the inner check stops two
        // racing threads from both building one.
        if (AlarmDatabase.instance == null) {
            synchronized (AlarmDatabase.class) {
                if (AlarmDatabase.instance == null) {
                    AlarmDatabase.instance = Room.databaseBuilder(application, AlarmDatabase.class, "alarm_database").build();
                }
            }
        }
        alarmDao = AlarmDatabase.instance.alarmDao();
        // Room runs this query when the LiveData is observed and runs it again when alarm_table
        // changes.
        allAlarms = alarmDao.getAlarms();
    }
}

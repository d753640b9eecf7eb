/*
 * Turns switch and ring-screen actions into AlarmModel scheduling or cancelling, plus stopping
 * MyAlarmService, and exposes the live alarms. Stored state is written on
 * AlarmDatabase.databaseExecutor, off the main thread.
 */
package viewmodels

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.alarm.AlarmActionRunnable
import com.calnonex.battery.charging.animation.data.AlarmDatabase
import com.calnonex.battery.charging.animation.service.MyAlarmService
import model.AlarmModel
import repository.AlarmRepository
import java.util.Calendar
import java.util.Random

class AlarmsListViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AlarmRepository(application)
    val alarmsLiveData: LiveData<List<AlarmModel>> = repository.allAlarms

    /** Arms or disarms the alarm and stores its new state; switching off also silences a ringing alarm. */
    fun onToggle(alarm: AlarmModel?, enabled: Boolean) {
        if (alarm == null) return
        // A snoozed copy stands for the stored alarm it rings for.
        if (alarm.original != null) return onToggle(alarm.original, enabled)
        val app = getApplication<Application>()
        if (enabled) {
            alarm.schedule(app)
        } else {
            alarm.cancel(app)
            app.stopService(Intent(app, MyAlarmService::class.java))
        }
        // This is queued after schedule or cancel, so the stored row gets the enabled value they
        // just set.
        AlarmDatabase.databaseExecutor.execute(AlarmActionRunnable(repository, alarm, 0))
    }

    /** Silences the ringing alarm and arms a one-off copy (not stored) SNOOZE_MINUTES from now. */
    fun snooze(alarm: AlarmModel?) {
        if (alarm == null) return
        val app = getApplication<Application>()
        app.stopService(Intent(app, MyAlarmService::class.java))
        val at = Calendar.getInstance()
        // For example, 23:55 plus 10 minutes is 00:05, which schedule sees as past today and moves
        // to tomorrow. Seconds are dropped, so a snooze at 10:00:40 rings at 10:10:00.
        at.add(Calendar.MINUTE, SNOOZE_MINUTES)
        // The random id gives a new request code, so the copy does not replace the stored alarm's
        // pending broadcast. With no weekdays and no repeat it is a one-off, and original ?: alarm
        // keeps a re-snoozed copy pointing at the stored alarm.
        AlarmModel(
            Random().nextInt(Int.MAX_VALUE), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE),
            alarm.label, true, false, false, false, false, false, false, false, false,
            alarm.ringtone, alarm.vibrate
        ).apply { original = alarm.original ?: alarm }.schedule(app)
    }

    companion object {
        const val SNOOZE_MINUTES = 10
    }
}

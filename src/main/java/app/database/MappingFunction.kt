/*
 * Adapts one-argument callbacks for alarm storage and screen tracking. Depending on opcode it
 * steps or reads SQLite statements, null-checks strings, loads every alarm row into AlarmModel
 * objects, or records the current activity or fragment in AnalyticsAdHelper. Each branch casts arg
 * to the type it needs, so a wrong argument type throws ClassCastException.
 */
package app.database

import android.app.Activity
import android.app.ActivityManager
import androidx.fragment.app.Fragment
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import model.AlarmModel
import app.core.AnalyticsAdHelper
import app.core.SessionManager
import app.launcher.ActivityLauncher
import java.lang.ref.WeakReference
import java.util.ArrayList

// Several small callbacks share this class; the opcode selects which body runs.
public class MappingFunction(
    public val opcode: Int,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (opcode) {
            0 -> {
                val statement = arg as SQLiteStatement
                statement.step()
            }
            1 -> {
                val statement = arg as SQLiteStatement
                buildList {
                    while (statement.step()) {
                        // Reads column 0 of each row; toInt keeps the low 32 bits, so 5 stays 5
                        // but values outside Int range wrap.
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            2 -> {
                // A null string throws NullPointerException at the !! below; otherwise the same
                // string is returned.
                val it = arg as String?
                it!!
            }
            // Returns true only for a null argument.
            4 -> arg == null
            5 -> {
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM alarm_table ORDER BY alarmId ASC")
                try {
                    // Column positions are looked up once, before the loop, so a missing column
                    // throws before any row is read.
                    val alarmIdIndex = getColumnIndexOrThrow(statement, "alarmId")
                    val hourIndex = getColumnIndexOrThrow(statement, "hour")
                    val minuteIndex = getColumnIndexOrThrow(statement, "minute")
                    val startedIndex = getColumnIndexOrThrow(statement, "started")
                    val recurringIndex = getColumnIndexOrThrow(statement, "recurring")
                    val mondayIndex = getColumnIndexOrThrow(statement, "monday")
                    val tuesdayIndex = getColumnIndexOrThrow(statement, "tuesday")
                    val wednesdayIndex = getColumnIndexOrThrow(statement, "wednesday")
                    val thursdayIndex = getColumnIndexOrThrow(statement, "thursday")
                    val fridayIndex = getColumnIndexOrThrow(statement, "friday")
                    val saturdayIndex = getColumnIndexOrThrow(statement, "saturday")
                    val sundayIndex = getColumnIndexOrThrow(statement, "sunday")
                    val titleIndex = getColumnIndexOrThrow(statement, "title")
                    val toneIndex = getColumnIndexOrThrow(statement, "tone")
                    val vibrateIndex = getColumnIndexOrThrow(statement, "vibrate")
                    val list = ArrayList<AlarmModel>()
                    while (statement.step()) {
                        val alarmId = statement.getLong(alarmIdIndex).toInt()
                        val hour = statement.getLong(hourIndex).toInt()
                        val minute = statement.getLong(minuteIndex).toInt()
                        // Integer flags become Boolean by a nonzero test: 0 gives false, and 1 or
                        // 2 give true.
                        val started = statement.getLong(startedIndex).toInt() != 0
                        val recurring = statement.getLong(recurringIndex).toInt() != 0
                        val monday = statement.getLong(mondayIndex).toInt() != 0
                        val tuesday = statement.getLong(tuesdayIndex).toInt() != 0
                        val wednesday = statement.getLong(wednesdayIndex).toInt() != 0
                        val thursday = statement.getLong(thursdayIndex).toInt() != 0
                        val friday = statement.getLong(fridayIndex).toInt() != 0
                        val saturday = statement.getLong(saturdayIndex).toInt() != 0
                        val sunday = statement.getLong(sundayIndex).toInt() != 0
                        // SQL NULL in title or tone becomes Kotlin null instead of being read as
                        // text.
                        val title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
                        val tone = if (statement.isNull(toneIndex)) null else statement.getText(toneIndex)
                        val vibrate = statement.getLong(vibrateIndex).toInt() != 0
                        // Arguments follow AlarmModel's parameter order, not column order: title
                        // comes fourth and tone next to last.
                        list.add(
                            AlarmModel(
                                alarmId, hour, minute, title, started, recurring, monday, tuesday,
                                wednesday, thursday, friday, saturday, sunday, tone, vibrate
                            )
                        )
                    }
                    list
                } finally {
                    // Runs on success and on any exception, so the statement is closed before the
                    // list is returned or the error propagates.
                    statement.close()
                }
            }
            11 -> {
                val activity = arg as Activity
                // The weak reference is replaced on every call, even after initialization, and
                // does not keep the activity alive.
                AnalyticsAdHelper.analyticsRef = WeakReference(activity)
                // Session setup happens only for an AppCompatActivity whose lifecycle state is
                // exactly CREATED, and only while AnalyticsAdHelper is not initialized.
                if (!AnalyticsAdHelper.initialized && activity is androidx.appcompat.app.AppCompatActivity) {
                    if (activity.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.CREATED) {
                        SessionManager.initialize(activity)
                        val activityManager = activity.getSystemService("activity")
                            as ActivityManager
                        // firstOrNull gives null when the app has no tasks, which makes
                        // topActivity and its class name null too.
                        val task = activityManager.getAppTasks().firstOrNull()
                        val topActivity = task?.taskInfo?.topActivity
                        // Both checks always run.
                        val topActivityMatches = SessionManager.checkTopActivity(activity, topActivity?.className)
                        val contextMatches = SessionManager.checkContext(activity)
                        // ActivityLauncher.launch runs only when both checks return false.
                        if (!topActivityMatches && !contextMatches) {
                            ActivityLauncher.launch(activity)
                        }
                    }
                }
                Unit
            }
            else -> {
                // Any opcode not matched above, such as 3 or 12, lands here; a null fragment
                // clears fragmentRef.
                val fragment = arg as Fragment?
                AnalyticsAdHelper.fragmentRef = if (fragment != null) WeakReference(fragment) else null
                Unit
            }
        }
    }
}

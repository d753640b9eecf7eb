/*
 * Robolectric tests that drive the alarm feature end to end: the list screen, the create and edit
 * form, the row switch, the ring service and screen, boot rescheduling, trigger-time rules and
 * Room schema checks. Alarms are written through AlarmRepository and AlarmActionRunnable on the
 * app's database executor. Results are read back with raw SQL on alarm_table and from
 * ShadowAlarmManager, whose request codes are alarm ids. Background work is awaited by waitFor,
 * which idles the main looper while it polls. After each test the static database instance is
 * dropped and the preferences are cleared, so the next test builds a new instance.
 */
package com.calnonex.battery.charging.animation

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import animation.PrefHelper
import app.alarm.AlarmActionRunnable
import app.alarm.AlarmDatabaseOpenHelper
import app.ui.adapters.MixedListAdapter
import com.calnonex.battery.charging.animation.activity.RingActivity
import com.calnonex.battery.charging.animation.activity.SetAlarmActivity
import com.calnonex.battery.charging.animation.data.AlarmDatabase
import com.calnonex.battery.charging.animation.data.AlarmDatabase_Impl
import com.calnonex.battery.charging.animation.service.MyAlarmService
import com.calnonex.battery.charging.animation.service.RescheduleAlarmsService
import model.AlarmModel
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import repository.AlarmRepository
import androidx.sqlite.SQLiteConnection
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A shadow of the app's AlarmManager; its scheduledAlarms lists what AlarmModel.schedule set.
     */
    private val alarmManager = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * The notification permission is granted up front for the tests that inspect the ring
     * notification.
     */
    @Before
    fun grantNotifications() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    @After
    fun closeDatabase() {
        // The next AlarmRepository then builds a new Room instance instead of reusing this test's.
        AlarmDatabase.instance = null
        PrefHelper.getInstance(app).preferences.edit().clear().commit()
    }

    /**
     * Alarms always ring at :30, and repeating ones are flagged for Monday and Wednesday only;
     * e.g. alarm(2, 7, "Gym", true) is 07:30 on Mon and Wed.
     */
    private fun alarm(id: Int, hour: Int, label: String?, repeating: Boolean = false, tone: String? = null, vibrate: Boolean = false) =
        AlarmModel(id, hour, 30, label, true, repeating, repeating, false, repeating, false, false, false, false, tone, vibrate)

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is 5 s in nanoseconds; a condition still unmet by then fails with an
        // IllegalStateException naming what was awaited.
        val end = System.nanoTime() + 5_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
            // Idling runs main-thread work posted in the meantime, such as LiveData delivering
            // rows to the list.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Stores alarms through the app's own write path and waits for them. */
    private fun store(vararg alarms: AlarmModel) {
        val repository = AlarmRepository(app)
        // Runs on the app's database executor, so the rows appear asynchronously.
        alarms.forEach { AlarmDatabase.databaseExecutor.execute(AlarmActionRunnable(repository, it, 1)) }
        // The wait ends when the row count equals the number of alarms passed, which assumes the
        // table was empty beforehand.
        waitFor("stored alarms") { rows("SELECT alarmId FROM alarm_table").size == alarms.size }
    }

    private fun rows(sql: String): List<List<String?>> {
        // Constructed only for its side effect of building AlarmDatabase.instance when it is null.
        AlarmRepository(app)
        // Every cell is read with getString, so flags come back as "0" or "1" and numbers as text;
        // use closes the cursor.
        AlarmDatabase.instance!!.getWritableDatabase().db.rawQuery(sql, null).use { c ->
            return List(c.count) { c.moveToPosition(it); List(c.columnCount) { i -> c.getString(i) } }
        }
    }

    private fun openAlarms(): Activity = Robolectric.buildActivity(SetAlarmActivity::class.java).setup().get()

    /** The list's rows (the parents of the edit buttons), top to bottom. */
    private fun listRows(activity: Activity): List<View> {
        val rows = mutableListOf<View>()
        fun walk(v: View) {
            // The walk is depth-first; a list with no rows, or a screen without recycler_view,
            // yields an empty list.
            if (v.id == R.id.recyclerButtonEdit) rows += v.parent as View
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        activity.findViewById<RecyclerView?>(R.id.recycler_view)?.let { walk(it) }
        return rows
    }

    /**
     * AlarmModel uses alarmId as the request code, so these values are alarm ids.
     */
    private fun scheduledIds() = alarmManager.scheduledAlarms.map { shadowOf(it.operation).requestCode }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Job 1: Home's alarm tile opens the list, which shows the stored alarms in id order with their texts. */
    @Test
    fun homeTileOpensAlarmList() {
        PrefHelper.getInstance(app)
        // Marks onboarding as done, under the same key OnboardingClickListener writes, before
        // MainActivity opens.
        PrefHelper.preferences.edit().putBoolean("setIsShowOb", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.llSetAlarm).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SetAlarmActivity::class.java.name, intent.component!!.className)
        // Started with the exact intent the tile produced.
        val empty = Robolectric.buildActivity(SetAlarmActivity::class.java, intent).setup().get()
        waitFor("empty view") { empty.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        assertEquals("Alarms", text(empty.window.decorView, R.id.toolbarTitle))

        // Stored out of id order, 2 then 1: alarm 1 is 13:30 with an empty label, and alarm 2 is
        // 07:30 repeating Mon and Wed.
        store(alarm(2, 7, "Gym", repeating = true), alarm(1, 13, ""))
        val screen = Robolectric.buildActivity(SetAlarmActivity::class.java, intent).setup().get()
        waitFor("two rows") { listRows(screen).size == 2 }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.empty_view).visibility)
        val (once, repeat) = listRows(screen)
        // An empty label shows as "My alarm", 13:30 reads 1:30 PM in 12-hour form, and a one-off
        // shows "Once Off".
        assertEquals(listOf("13:30", "My alarm", "Once Off", "1:30 PM"),
            listOf(R.id.recyclerTimeText, R.id.recyclerLabelText, R.id.recyclerRepeatTypeText, R.id.recyclerShowTimeTv).map { text(once, it) })
        // A repeating alarm shows repeatText's "Mon, Wed" in both the repeat-type field and the
        // second text field.
        assertEquals(listOf("07:30", "Gym", "Mon, Wed", "Mon, Wed"),
            listOf(R.id.recyclerTimeText, R.id.recyclerLabelText, R.id.recyclerRepeatTypeText, R.id.recyclerShowTimeTv).map { text(repeat, it) })
        assertTrue(once.findViewById<CompoundButton>(R.id.recyclerCheckSwitch).isChecked)
    }

    /** Job 2: the add button opens the form; Save stores, schedules (daily for a repeating alarm) and returns to the list. */
    @Test
    fun createSavesSchedulesAndReturns() {
        // Exact alarms are allowed, so Save is not diverted to the permission settings page (see
        // the next test).
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // A default alarm tone exists before the form opens.
        Settings.System.putString(app.contentResolver, Settings.System.ALARM_ALERT, "content://media/internal/audio/media/1")
        val screen = openAlarms()
        screen.findViewById<View>(R.id.alarm_create_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Set Alarm", text(screen.window.decorView, R.id.toolbarTitle))
        screen.findViewById<View>(R.id.alarm_play_ringtone).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.action)
        val picked = Uri.parse("content://media/internal/audio/media/2")
        // Gives ShadowMediaPlayer media info for the picked URI (60 s long, no delay) so a player
        // set to it can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, picked), ShadowMediaPlayer.MediaInfo(60_000, 0))
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked))
        screen.findViewById<TimePicker>(R.id.time_picker).apply { hour = 6; minute = 45 }
        screen.findViewById<TextView>(R.id.alarm_label).text = "Run"
        screen.findViewById<View>(R.id.repeat_checkbox).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.weekdaysLayout).visibility)
        screen.findViewById<View>(R.id.day_friday_toggle).performClick()
        screen.findViewById<View>(R.id.vibrate_switch).performClick()
        screen.findViewById<View>(R.id.alarm_save).performClick()

        waitFor("the new row") { listRows(screen).size == 1 }
        assertEquals("Alarms", text(screen.window.decorView, R.id.toolbarTitle))
        // recurring 1 and friday 1 come from the repeat box and the Friday toggle, and vibrate 1
        // comes from the switch.
        assertEquals(listOf(listOf("6", "45", "Run", "1", "1", "content://media/internal/audio/media/2", "1")),
            rows("SELECT hour, minute, title, recurring, friday, tone, vibrate FROM alarm_table"))
        val scheduled = alarmManager.scheduledAlarms.single()
        // A repeating alarm goes through setRepeating with INTERVAL_DAY, whichever weekdays are
        // set.
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.intervalMs)
        val at = Calendar.getInstance().apply { timeInMillis = scheduled.triggerAtMs }
        // Only the hour and minute are checked, since 06:45 may fall today or tomorrow.
        assertEquals(listOf(6, 45), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)))
    }

    /** Without the exact-alarm permission, Save of a new alarm only opens that settings page; the form stays. */
    @Test
    fun createWithoutExactAlarmPermissionOpensSettings() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val screen = openAlarms()
        screen.findViewById<View>(R.id.alarm_create_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Save is pressed on the untouched form.
        screen.findViewById<View>(R.id.alarm_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Set Alarm", text(screen.window.decorView, R.id.toolbarTitle))
        // Save starts the exact-alarm permission settings action instead of saving.
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(screen).nextStartedActivity.action)
        assertEquals(emptyList<Any>(), rows("SELECT alarmId FROM alarm_table"))
        // Nothing is scheduled either, even though AlarmModel.schedule alone would fall back to an
        // inexact alarm.
        assertEquals(emptyList<Any>(), alarmManager.scheduledAlarms)
    }

    /** Job 3: a row's edit opens the filled form; Save updates the alarm under its id and reschedules it. */
    @Test
    fun editKeepsIdDaysToneAndVibrate() {
        // Id 5 at 07:30 on Mon and Wed, with a tone and vibrate set.
        store(alarm(5, 7, "Gym", repeating = true, tone = "content://tone/1", vibrate = true))
        val screen = openAlarms()
        waitFor("the row") { listRows(screen).size == 1 }
        listRows(screen)[0].findViewById<View>(R.id.recyclerButtonEdit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.weekdaysLayout).visibility)
        // The Wednesday toggle comes from the stored flags.
        assertTrue(screen.findViewById<CompoundButton>(R.id.day_wednesday_toggle).isChecked)
        screen.findViewById<TextView>(R.id.alarm_label).text = "Swim"
        screen.findViewById<View>(R.id.alarm_save).performClick()

        // Polls until the edited title reaches the row.
        waitFor("the update") { rows("SELECT title FROM alarm_table") == listOf(listOf("Swim")) }
        assertEquals(listOf(listOf("5", "7", "1", "1", "content://tone/1", "1")),
            rows("SELECT alarmId, hour, monday, wednesday, tone, vibrate FROM alarm_table"))
        // Saving scheduled the alarm under its own id, 5.
        assertEquals(listOf(5), scheduledIds())
    }

    /** Editing a one-off alarm keeps its ringtone and vibrate flag. */
    @Test
    fun editOneOffKeepsToneAndVibrate() {
        store(alarm(6, 8, "Nap", tone = "content://tone/2", vibrate = true))
        val screen = openAlarms()
        waitFor("the row") { listRows(screen).size == 1 }
        listRows(screen)[0].findViewById<View>(R.id.recyclerButtonEdit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<TextView>(R.id.alarm_label).text = "Doze"
        screen.findViewById<View>(R.id.alarm_save).performClick()
        waitFor("the update") { rows("SELECT title FROM alarm_table") == listOf(listOf("Doze")) }
        // recurring 0 shows the one-off stays a one-off; the tone and vibrate flag survive the
        // edit.
        assertEquals(listOf(listOf("6", "0", "content://tone/2", "1")),
            rows("SELECT alarmId, recurring, tone, vibrate FROM alarm_table"))
    }

    /** Job 4: a row's switch cancels or schedules its alarm and stores the state. */
    @Test
    fun switchTogglesAlarm() {
        store(alarm(7, 9, "Work"))
        val screen = openAlarms()
        waitFor("the row") { listRows(screen).size == 1 }
        // The first click turns the enabled alarm off.
        listRows(screen)[0].findViewById<View>(R.id.recyclerCheckSwitch).performClick()
        waitFor("off") { rows("SELECT started FROM alarm_table") == listOf(listOf("0")) }
        // store() never schedules, so this only shows that nothing is pending after the
        // switch-off.
        assertEquals(emptyList<Int>(), scheduledIds())
        listRows(screen)[0].findViewById<View>(R.id.recyclerCheckSwitch).performClick()
        waitFor("on") { rows("SELECT started FROM alarm_table") == listOf(listOf("1")) }
        // Switching back on schedules the alarm under id 7.
        assertEquals(listOf(7), scheduledIds())
    }

    /** A row rebound to an alarm in another state leaves the alarm it showed before alone. */
    @Test
    fun reboundRowSwitchTouchesNoOtherAlarm() {
        // Alarm 7 is on and alarm 8 is off, so the two rows' switches differ.
        store(alarm(7, 9, "Work"), alarm(8, 10, "Off").apply { enabled = false })
        val screen = openAlarms()
        waitFor("two rows") { listRows(screen).size == 2 }
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        (list.adapter as MixedListAdapter).apply {
            // A fresh holder outside the RecyclerView is bound to row 0, then row 1, then row 0
            // again, so its switch goes on, off and on.
            val holder = onCreateViewHolder(list, getItemViewType(0))
            listOf(0, 1, 0).forEach { onBindViewHolder(holder, it) }
        }
        // Switching alarm 7 off would stop the ringing service.
        assertEquals(null, shadowOf(app).nextStoppedService)
    }

    /** Job 5: the fired alarm rings through the receiver and service; the ring screen snoozes and dismisses it. */
    @Test
    fun alarmRingsThenSnoozeAndDismiss() {
        val tone = Uri.parse("content://media/internal/audio/media/3")
        // Media info for the tone, so the service's player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val alarm = alarm(9, 10, "Tea", tone = tone.toString(), vibrate = true)
        store(alarm)
        // store() only writes the row, so the alarm is armed here.
        alarm.schedule(app)
        // Firing the broadcast lets the receiver start the service, which is captured as the next
        // started service.
        alarmManager.fireAlarm(alarmManager.scheduledAlarms.single())
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(MyAlarmService::class.java.name, started.component!!.className)
        // The service is run by hand from the captured intent.
        val service = Robolectric.buildService(MyAlarmService::class.java, started).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        // STARTED after idling shows that playback began once preparation finished.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).state)
        assertEquals(DataSource.toDataSource(app, tone), shadowOf(service.mediaPlayer).dataSource)
        val notification = shadowOf(service).lastForegroundNotification
        // The notification carries the alarm's label as its text.
        assertEquals("Alarm ringing...", notification.extras.getString("android.title"))
        assertEquals("Tea", notification.extras.getString("android.text"))
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        // The ring screen is opened with the intent held by the notification's full-screen action.
        val ringIntent = shadowOf(notification.fullScreenIntent).savedIntent

        val snooze = Robolectric.buildActivity(RingActivity::class.java, ringIntent).setup().get()
        snooze.findViewById<View>(R.id.btnSnooze).performClick()
        // Snooze stops the ringing service.
        assertEquals(MyAlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The snooze copy has a random id, so it is the one whose request code is not 9.
        val snoozed = alarmManager.scheduledAlarms.single { shadowOf(it.operation).requestCode != 9 }
        // Snooze adds 10 minutes but schedule drops the seconds, so 10:00:40 gives 10:10:00, 9 min
        // 20 s ahead; the 8 to 10 minute range leaves room for that.
        assertTrue(snoozed.triggerAtMs - System.currentTimeMillis() in 8 * 60_000L..10 * 60_000L)

        // A second ring screen on the same intent, this time for Dismiss.
        val dismiss = Robolectric.buildActivity(RingActivity::class.java, ringIntent).setup().get()
        dismiss.findViewById<View>(R.id.btnDismiss).performClick()
        assertTrue(dismiss.isFinishing)
        assertEquals(MyAlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Dismiss writes the stored alarm off.
        waitFor("dismissed") { rows("SELECT started FROM alarm_table") == listOf(listOf("0")) }
        // Only the snooze copy stays pending: Dismiss cancelled alarm 9 but left the copy.
        assertEquals(listOf(shadowOf(snoozed.operation).requestCode), scheduledIds())
    }

    /** After Snooze, Dismiss on the copy that rings again turns the stored alarm off; it keeps its own time. */
    @Test
    fun dismissSnoozedCopyTurnsStoredAlarmOff() {
        val alarm = alarm(12, 10, "Tea")
        store(alarm)
        alarm.schedule(app)
        // Fires the one pending alarm and opens the ring screen with the service intent it
        // started.
        fun ring(): Activity {
            alarmManager.fireAlarm(alarmManager.scheduledAlarms.single())
            shadowOf(Looper.getMainLooper()).idle()
            return Robolectric.buildActivity(RingActivity::class.java, shadowOf(app).nextStartedService).setup().get()
        }
        // Snooze arms a copy whose original is alarm 12.
        ring().findViewById<View>(R.id.btnSnooze).performClick()
        // The second ring comes from the copy; Dismiss acts on it, yet alarm 12's row is the one
        // that turns off.
        ring().findViewById<View>(R.id.btnDismiss).performClick()
        waitFor("dismissed") { rows("SELECT started FROM alarm_table") == listOf(listOf("0")) }
        // The row keeps 10:30 rather than the copy's snooze time.
        assertEquals(listOf(listOf("12", "10", "30")), rows("SELECT alarmId, hour, minute FROM alarm_table"))
        // Nothing stays pending.
        assertEquals(emptyList<Int>(), scheduledIds())
    }

    /** A sticky restart (null intent) on a device without a default alarm sound still posts the notification. */
    @Test
    fun restartWithoutDefaultToneStillNotifies() {
        val service = Robolectric.buildService(MyAlarmService::class.java).create().get()
        // There are no alarm extras and so no label, and the text falls back to the generic one.
        service.onStartCommand(null, 0, 1)
        assertEquals("Alarm ringing", shadowOf(service).lastForegroundNotification.extras.getString("android.text"))
    }

    /** Job 6: BOOT_COMPLETED starts RescheduleAlarmsService, which schedules every enabled alarm again. */
    @Test
    fun bootReschedulesEnabledAlarms() {
        // Alarm 11 is stored disabled, so only alarm 10 should come back.
        val off = alarm(11, 11, "Off").apply { enabled = false }
        store(alarm(10, 10, "On"), off)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(RescheduleAlarmsService::class.java.name, started.component!!.className)
        // The service is run from the captured intent.
        Robolectric.buildService(RescheduleAlarmsService::class.java, started).create().startCommand(0, 1)
        // Exactly [10]: store() scheduled nothing, so every pending alarm came from the service,
        // which skipped the disabled alarm 11.
        waitFor("rescheduled") { scheduledIds() == listOf(10) }
    }

    /** The next trigger is the coming hour:minute (exact): later today, or tomorrow once that minute has begun. */
    @Test
    fun nextTriggerTime() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val now = Calendar.getInstance()
        val soon = now.clone() as Calendar
        // soon is two minutes ahead. Crossing midnight still works because schedule rolls a past
        // time to tomorrow: at 23:59:30 the alarm rings at 00:01, 90 s ahead.
        soon.add(Calendar.MINUTE, 2)
        // Alarm 1 is set to the current minute, whose :00 start has already passed, so it moves to
        // tomorrow.
        AlarmModel(1, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), null, true, false,
            false, false, false, false, false, false, false, null, false).schedule(app)
        AlarmModel(2, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), null, true, false,
            false, false, false, false, false, false, false, null, false).schedule(app)
        // A window of 0 means both alarms went through setExactAndAllowWhileIdle.
        assertEquals(listOf(0L, 0L), alarmManager.scheduledAlarms.map { it.windowLengthMs })
        val (next, later) = alarmManager.scheduledAlarms.map { it.triggerAtMs - now.timeInMillis }.sorted()
        // Seconds are dropped, so now plus 2 minutes lands 60.001 to 120 s ahead. At 14:07:25 it
        // rings at 14:09:00, 95 s ahead; at exactly 14:07:00.000 it is 120 s ahead.
        assertTrue(next in 60_001..120_000L)
        // Tomorrow at the current minute is just under 24 h ahead, e.g. 23 h 59 min 35 s at
        // 14:07:25.
        assertTrue(later in 23 * 3_600_000L..24 * 3_600_000L)
    }

    /** A repeating alarm rings only on its flagged weekdays (today's, in the default time zone). */
    @Test
    fun repeatingAlarmRingsOnlyOnItsWeekdays() {
        // Today's Calendar weekday, from Sunday 1 to Saturday 7.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        fun firesFor(day: Int): Boolean {
            // Calendar numbers Sunday 1 .. Saturday 7; AlarmModel runs Monday .. Sunday.
            val flags = BooleanArray(7) { (it + 1) % 7 + 1 == day }
            // flags index 0..6 (Monday..Sunday) maps to the weekday (it+1)%7+1, giving Monday 2 up
            // to Saturday 7 and Sunday 1; so Wednesday (4) sets only flags[2]. The alarm id and
            // request code are the weekday number, which keeps the two calls' alarms apart.
            AlarmModel(day, 6, 0, null, true, true, flags[0], flags[1], flags[2], flags[3], flags[4], flags[5], flags[6],
                null, false).schedule(app)
            alarmManager.fireAlarm(alarmManager.scheduledAlarms.first { shadowOf(it.operation).requestCode == day })
            shadowOf(Looper.getMainLooper()).idle()
            // A started service shows the receiver let the alarm through; nextStartedService also
            // consumes the first call's start, so the second call does not see it.
            return shadowOf(app).nextStartedService != null
        }
        assertTrue(firesFor(today))
        // today % 7 + 1 is tomorrow, wrapping Saturday 7 round to Sunday 1.
        assertTrue(!firesFor(today % 7 + 1))
    }

    /** Opening checks alarm_table against the entity: the tables it creates pass, a table missing a column fails. */
    @Test
    fun schemaValidation() {
        val helper = AlarmDatabaseOpenHelper(AlarmDatabase_Impl())
        // In-memory SQLite databases, created with a null path.
        val good = SQLiteConnection(android.database.sqlite.SQLiteDatabase.create(null))
        helper.createAllTables(good)
        assertTrue(helper.onValidateSchema(good).isValid)
        val bad = SQLiteConnection(android.database.sqlite.SQLiteDatabase.create(null))
        // Only two of alarm_table's columns exist in this table.
        bad.db.execSQL("CREATE TABLE alarm_table (alarmId INTEGER NOT NULL PRIMARY KEY, hour INTEGER NOT NULL)")
        val result = helper.onValidateSchema(bad)
        assertTrue(!result.isValid)
        // The failure message names the table that failed.
        assertTrue(result.expectedFoundMsg!!.contains("alarm_table"))
    }
}

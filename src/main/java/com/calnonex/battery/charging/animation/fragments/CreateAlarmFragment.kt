/*
 * Builds a new alarm from a form and can prefill that form from an AlarmModel passed in the
 * arguments. onCreate reads the optional alarm and gets the view model. onViewCreated binds the
 * views, shows the default alarm ringtone, copies the passed alarm into the form and attaches the
 * listeners. onActivityResult takes the ringtone chosen in a picker. saveAlarm reads the form into
 * a new AlarmModel, writes it through the repository on the database executor and schedules it on
 * the host activity. saveAlarm depends on onCreate (viewModel) and onViewCreated (the lateinit
 * views) having run first. ringtoneUri and snoozeEnabled are written along several of these paths
 * and read only at save time.
 */
package com.calnonex.battery.charging.animation.fragments

import android.app.Activity
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.data.AlarmDatabase
import java.util.Random
import app.alarm2.CheckedChangeListener
import app.alarm2.CreateAlarmClickListener
import app.alarm2.TimeChangedListener
import model.AlarmModel
import app.alarm.AlarmActionRunnable
import viewmodels.CreateAlarmViewModel

open class CreateAlarmFragment : BaseFragment() {
    lateinit var viewModel: CreateAlarmViewModel

    /**
     * Starts as the device's default alarm ringtone in onViewCreated, is replaced by the stored
     * ringtone when an alarm is prefilled, and is replaced again by a ringtone picked later.
     * saveAlarm saves whichever value is current.
     */
    @JvmField var ringtoneUri: String? = null
    var ringtone: Ringtone? = null
    @JvmField var alarm: AlarmModel? = null

    lateinit var timePicker: TimePicker
    lateinit var labelView: TextView
    lateinit var ringtoneTitleView: TextView

    lateinit var daysScrollView: HorizontalScrollView
    lateinit var repeatCheckBox: CheckBox
    lateinit var mondayToggle: ToggleButton
    lateinit var tuesdayToggle: ToggleButton
    lateinit var wednesdayToggle: ToggleButton
    lateinit var thursdayToggle: ToggleButton
    lateinit var fridayToggle: ToggleButton
    lateinit var saturdayToggle: ToggleButton
    lateinit var sundayToggle: ToggleButton
    lateinit var vibrateSwitch: SwitchCompat

    /**
     * Set to true only when a prefilled alarm has vibrate on, and passed as the last AlarmModel
     * argument in saveAlarm.
     */
    @JvmField var snoozeEnabled = false

    companion object {
        /**
         * onActivityResult compares incoming results against this code.
         */
        private const val REQUEST_CODE_RINGTONE = 5

        @JvmStatic
        fun saveAlarm(fragment: CreateAlarmFragment) {
            val alarmName: String
            val defaultLabel = fragment.getString(R.string.default_label)
            // nextInt(Int.MAX_VALUE) returns a value from 0 to Int.MAX_VALUE - 1, so ids are never
            // negative.
            val id = Random().nextInt(Int.MAX_VALUE)
            // TextUtils.isEmpty tests only for length zero, so a label of "" falls back to the
            // default label, but a label of " " is saved as it is.
            alarmName = if (!TextUtils.isEmpty(fragment.labelView.text.toString()))
                fragment.labelView.text.toString()
            else
                defaultLabel
            // The day toggles are read whether or not the repeat box is checked, so their states
            // are stored even for an alarm that does not repeat.
            val newAlarm = AlarmModel(
                id,
                fragment.timePicker.hour,
                fragment.timePicker.minute,
                alarmName,
                true,
                fragment.repeatCheckBox.isChecked,
                fragment.mondayToggle.isChecked,
                fragment.tuesdayToggle.isChecked,
                fragment.wednesdayToggle.isChecked,
                fragment.thursdayToggle.isChecked,
                fragment.fridayToggle.isChecked,
                fragment.saturdayToggle.isChecked,
                fragment.sundayToggle.isChecked,
                fragment.ringtoneUri,
                fragment.snoozeEnabled
            )
            val repository = fragment.viewModel.repository
            // The database write runs later on the executor, with action code 1. schedule runs
            // right away on the calling thread and does not wait for the write to finish.
            AlarmDatabase.databaseExecutor.execute(AlarmActionRunnable(repository, newAlarm, 1))
            newAlarm.schedule(fragment.hostActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed pick leaves ringtone, ringtoneUri and the title text unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_RINGTONE -> {
                // A result with no Intent makes data!! throw here.
                val uri = data!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                ringtone = RingtoneManager.getRingtone(context, uri)
                val ringtoneTitle = ringtone!!.getTitle(context)
                // When no URI is returned, the title text is cleared but ringtoneUri keeps its
                // previous value, so the earlier ringtone is still saved.
                if (uri != null) {
                    ringtoneUri = uri.toString()

                    // An empty or missing title leaves the text that was already shown.
                    if (ringtoneTitle != null && !ringtoneTitle.isEmpty()) {
                        ringtoneTitleView.text = ringtoneTitle
                    }
                } else {
                    ringtoneTitleView.text = ""
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance is kept across configuration changes, so fields such as alarm and
        // ringtoneUri survive. onCreate does not run again on the retained instance.
        retainInstance = true

        val args = arguments
        if (args != null) {
            // The argument key is the value of a string resource. With no arguments, alarm stays
            // null and the form opens empty.
            alarm = args.getSerializable(getString(R.string.alarm)) as AlarmModel?
        }
        viewModel =
            ViewModelProvider(this)[CreateAlarmViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_createalarm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var ringtoneTitle: String
        // Any exception while reading the default ringtone is swallowed, and the rest of the form
        // is still set up. ringtoneUri may already be set when a later step fails.
        try {
            ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
                hostActivity,
                RingtoneManager.TYPE_ALARM
            ).toString()

            ringtone = RingtoneManager.getRingtone(hostActivity, Uri.parse(ringtoneUri))

            if (ringtone != null) {
                ringtoneTitle = ringtone!!.getTitle(hostActivity)
                // This local lookup writes to default_ringtone_title, which is not the
                // ringtone_title view that ringtoneTitleView is bound to below.
                val ringtoneTitleView = view.findViewById<TextView>(R.id.default_ringtone_title)
                ringtoneTitleView.text = ringtoneTitle
            }
        } catch (e: Exception) {
        }

        // These bindings must come before the prefill and the listener setup, because both read
        // these fields.
        repeatCheckBox = view.findViewById(R.id.repeat_checkbox)
        mondayToggle = view.findViewById(R.id.day_monday_toggle)
        tuesdayToggle = view.findViewById(R.id.day_tuesday_toggle)
        wednesdayToggle = view.findViewById(R.id.day_wednesday_toggle)
        thursdayToggle = view.findViewById(R.id.day_thursday_toggle)
        fridayToggle = view.findViewById(R.id.day_friday_toggle)
        saturdayToggle = view.findViewById(R.id.day_saturday_toggle)
        sundayToggle = view.findViewById(R.id.day_sunday_toggle)

        labelView = view.findViewById(R.id.alarm_label)
        ringtoneTitleView = view.findViewById(R.id.ringtone_title)
        timePicker = view.findViewById(R.id.time_picker)
        daysScrollView = view.findViewById(R.id.days_scroll_view)
        vibrateSwitch = view.findViewById(R.id.vibrate_switch)

        // The whole prefill is inside one try block. If any step throws, the steps after it are
        // skipped silently, and the fields they would have set keep their layout defaults.
        if (alarm != null) {
            try {
                labelView.text = alarm!!.label
                timePicker.setHour(alarm!!.hour)
                timePicker.setMinute(alarm!!.minute)

                // The weekdays layout is made visible only on this path. Toggles are only ever set
                // to checked here, never cleared.
                if (alarm!!.repeating) {
                    repeatCheckBox.isChecked = true
                    view.findViewById<View>(R.id.weekdaysLayout).visibility = View.VISIBLE
                    if (alarm!!.monday) mondayToggle.isChecked = true
                    if (alarm!!.tuesday) tuesdayToggle.isChecked = true
                    if (alarm!!.wednesday) wednesdayToggle.isChecked = true
                    if (alarm!!.thursday) thursdayToggle.isChecked = true
                    if (alarm!!.friday) fridayToggle.isChecked = true
                    if (alarm!!.saturday) saturdayToggle.isChecked = true
                    if (alarm!!.sunday) sundayToggle.isChecked = true
                }
                if (alarm!!.vibrate) {
                    vibrateSwitch.isChecked = true
                    snoozeEnabled = true
                }
                // This replaces the default ringtone chosen above with the alarm's own ringtone.
                ringtoneUri = alarm!!.ringtone

                ringtone = RingtoneManager.getRingtone(context, Uri.parse(ringtoneUri))
                ringtoneTitle = ringtone!!.getTitle(context)
                ringtoneTitleView.text = ringtoneTitle
            } catch (e: Exception) {
            }
        }

        // This looks up the same view as repeatCheckBox a second time.
        val checkBoxChecked = view.findViewById<CheckBox>(R.id.repeat_checkbox)
        checkBoxChecked.setOnCheckedChangeListener(CheckedChangeListener(view, 0))

        val playRingtoneButton = view.findViewById<View>(R.id.alarm_play_ringtone)
        // The play and save buttons share one listener class, and the second argument tells them
        // apart.
        playRingtoneButton.setOnClickListener(CreateAlarmClickListener(this, 1))

        val saveButton = view.findViewById<View>(R.id.alarm_save)
        saveButton.setOnClickListener(CreateAlarmClickListener(this, 0))

        vibrateSwitch.setOnCheckedChangeListener(CheckedChangeListener(this, 1))

        timePicker.setOnTimeChangedListener(TimeChangedListener(view))
    }
}

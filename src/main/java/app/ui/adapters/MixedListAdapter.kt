/*
 * Serves two unrelated lists from one adapter, chosen by which constructor ran. Mode 0 shows
 * alarms with switch, edit and row listeners; mode 1 shows image files loaded with Glide, each
 * with a remove button. Two untyped fields carry each mode's data, so every callback casts them
 * according to mode. In mode 0 the caller must assign the alarm list to dataOrContext and the
 * AlarmsListFragment to fragmentOrFiles before the RecyclerView asks for the count or binds,
 * because those casts throw on null.
 */
package app.ui.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.AlarmModel
import app.slider.ImageClickListener
import app.slider.ImageViewHolder
import app.time.TimeFormatter
import com.bumptech.glide.Glide
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.AlarmsListFragment
import java.io.File

class MixedListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Mode: 0 = AlarmAdapter, 1 = ImageAdapter
    @JvmField
    val mode: Int

    // Fields used differently depending on mode:
    // mode 0 holds the alarm list and the owning fragment, mode 1 the context and the image files
    @JvmField
    var dataOrContext: Any? = null
    @JvmField
    var fragmentOrFiles: Any? = null

    /** AlarmAdapter constructor; the list and the fragment are assigned by the caller */
    constructor() : super() {
        // Both data fields stay null here. Every callback handles any mode other than 0 as the
        // image case.
        this.mode = 0
    }

    /** ImageAdapter constructor */
    constructor(context: Context, imageFiles: ArrayList<File>) : super() {
        this.mode = 1
        this.dataOrContext = context
        this.fragmentOrFiles = imageFiles
    }

    // -------------------------------------------------------
    // Create ViewHolder
    // -------------------------------------------------------
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {

            0 -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_alarm, parent, false)

                val holder = AlarmViewHolder(view)
                // Views are looked up once and stored on the holder, so binding never searches the
                // row again.
                holder.timeText = view.findViewById(R.id.recyclerTimeText)
                holder.switchView = view.findViewById(R.id.recyclerCheckSwitch)
                holder.iconView = view.findViewById(R.id.recyclerRepeatAlarmImageView)
                holder.repeatText = view.findViewById(R.id.recyclerRepeatTypeText)
                holder.labelText = view.findViewById(R.id.recyclerLabelText)
                holder.editButton = view.findViewById(R.id.recyclerButtonEdit)
                holder.detailText = view.findViewById(R.id.recyclerShowTimeTv)
                holder.rowView = view
                return holder
            }

            else -> {
                // Mode 1 inflates with the stored context, not the parent's.
                val context = dataOrContext as Context
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.image_slider_item_container, parent, false)
                return ImageViewHolder(view)
            }
        }
    }

    // -------------------------------------------------------
    // Bind ViewHolder
    // -------------------------------------------------------
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {

            // ALARM LIST ADAPTER
            0 -> {
                val alarmHolder = holder as AlarmViewHolder
                val list = dataOrContext as List<AlarmModel>
                val fragment = fragmentOrFiles as AlarmsListFragment

                val alarm = list[position]

                // Time
                val formatted = String.format("%02d:%02d", alarm.hour, alarm.minute)
                // Both fields are zero-padded to two digits; hour 7 and minute 5 give 07:05.
                alarmHolder.timeText.text = formatted

                // Switch state
                val enabled = alarm.enabled
                // The previous bind's listener goes first, so this state change reaches no alarm.
                alarmHolder.switchView.setOnCheckedChangeListener(null)
                alarmHolder.switchView.isChecked = enabled

                // Repeat text + icon
                val repeatText = alarmHolder.repeatText
                val repeatIcon = alarmHolder.iconView

                // Repeating alarms get their repeat text and the repeat icon; one-off alarms get a
                // fixed label and the one-time icon.
                if (alarm.repeating) {
                    repeatIcon.setImageResource(R.drawable.repeat_alarm_icon)
                    repeatText.text = alarm.repeatText()
                } else {
                    repeatIcon.setImageResource(R.drawable.onetime_alarm_icon)
                    repeatText.text = "Once Off"
                }

                // Label
                if (!TextUtils.isEmpty(alarm.label)) {
                    // Reached only for a non-empty label. TextUtils.isEmpty is true for both null
                    // and empty labels, and those get the default below.
                    alarmHolder.labelText.text = alarm.label
                } else {
                    alarmHolder.labelText.text = "My alarm"
                }

                // Time + repeat display
                if (alarm.repeating) {
                    // For repeating alarms the detail line repeats the repeat text; otherwise it
                    // shows TimeFormatter's rendering of hour and minute.
                    alarmHolder.detailText.text = alarm.repeatText()
                } else {
                    alarmHolder.detailText.text =
                        TimeFormatter.formatTime(alarm.hour, alarm.minute)
                }

                // Toggle listener
                alarmHolder.switchView.setOnCheckedChangeListener(
                    AlarmSwitchListener(fragment, alarm)
                )

                //Edit listener
                alarmHolder.editButton.setOnClickListener(
                    AlarmClickListener(fragment, alarm, 0)
                )

                // The switch, edit and row listeners all capture this alarm and fragment at bind
                // time. The switch listener is attached only after isChecked is set, so binding
                // reports no toggle. Edit button and row share AlarmClickListener, told apart by
                // the last argument: 0 for the button, 1 for the row.
                alarmHolder.rowView.setOnClickListener(
                    AlarmClickListener(fragment, alarm, 1)
                )
            }

            // IMAGE LIST ADAPTER
            else -> {
                val imgHolder = holder as ImageViewHolder
                val files = fragmentOrFiles as ArrayList<File>

                // Glide loads the file into the thumbnail asynchronously, so the image can appear
                // after bind returns. The remove button's listener below gets this adapter and the
                // position as it was at bind time.
                val imgFile = files[position]

                // Load image with Glide
                Glide.with(dataOrContext as Context)
                    .load(imgFile)
                    .into(imgHolder.thumbnail)

                // Remove button
                imgHolder.removeButton.setOnClickListener(
                    ImageClickListener(this, position)
                )
            }
        }
    }

    // -------------------------------------------------------
    // Item count
    // -------------------------------------------------------
    override fun getItemCount(): Int {
        // Mode 0 counts the alarm list and other modes count the file list; each cast throws while
        // its field is still null.
        return when (mode) {

            // Alarm mode: use alarm list size
            0 -> (dataOrContext as List<*>).size

            // Image mode: use files list
            else -> (fragmentOrFiles as ArrayList<*>).size
        }
    }
}

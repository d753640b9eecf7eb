/*
 * Holds one alarm row's views. The fields are lateinit, so each must be assigned before it is
 * read, or Kotlin throws UninitializedPropertyAccessException.
 */
package app.ui.adapters

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Row views of item_alarm; MixedListAdapter looks them up once per holder. */
class AlarmViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var timeText: TextView
    lateinit var switchView: CompoundButton
    lateinit var iconView: ImageView
    lateinit var repeatText: TextView
    lateinit var labelText: TextView
    lateinit var editButton: View
    lateinit var detailText: TextView
    lateinit var rowView: View
}

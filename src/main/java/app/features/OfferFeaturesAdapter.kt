/*
 * Shows a list of feature texts in a recycler view; assigning items replaces the whole list and
 * redraws every row.
 */
package app.features

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Feature rows of the offer pages: one [itemLayoutRes] row (a TextView) per text. */
class OfferFeaturesAdapter(private val itemLayoutRes: Int) : RecyclerView.Adapter<OfferFeaturesAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var items: List<String> = emptyList()
        set(value) {
            field = value
            /**
             * Triggers a full refresh without per-item animation on every assignment, even when
             * the new list is equal to the old one.
             */
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false))

    /**
     * The cast requires the row layout's root to be a TextView; any other root throws here.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = items[position]
    }

    override fun getItemCount() = items.size
}

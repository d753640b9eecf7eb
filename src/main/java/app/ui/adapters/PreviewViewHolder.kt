/*
 * Wraps the shared animation row layout for LottiePreviewAdapter, hiding its title and keeping the
 * Lottie view and owning adapter for binding.
 */
package app.ui.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.calnonex.battery.charging.animation.R

/**
 * The adapter reference is handed to ItemClickListener on every bind.
 */
class PreviewViewHolder(
    val adapter: LottiePreviewAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val animView: LottieAnimationView

    init {
        // Hide default title text in this holder
        val titleText: TextView = itemView.findViewById(R.id.item_anim_text)
        titleText.visibility = View.GONE

        // Lottie view for this item
        animView = itemView.findViewById(R.id.item_anim_view)
    }
}

/*
 * Holds one animation row's title and Lottie view and sends its clicks to the owning adapter
 * through a mode 0 ItemClickListener.
 */
package app.ui.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.calnonex.battery.charging.animation.R

class AnimItemViewHolder(
    owner: ChargeAnimAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val title: TextView = itemView.findViewById(R.id.item_anim_text)

    val animView: LottieAnimationView = itemView.findViewById(R.id.item_anim_view)

    /**
     * Resource last loaded into animView; null until the first bind.
     */
    var animResId: Int? = null

    init {
        itemView.setOnClickListener(
            ItemClickListener(owner, this, 0)
        )
    }
}

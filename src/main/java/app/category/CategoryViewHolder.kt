/*
 * Caches the title, thumbnail and reward-badge views of one item_category row, looked up once at
 * construction. It also keeps the owning adapter so binding can read its mode.
 */
package app.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnonex.battery.charging.animation.R

class CategoryViewHolder(
    val adapter: CategoryAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.category_title)
    val thumbnailView: ImageView = itemView.findViewById(R.id.category_image)
    val rewardView: ImageView = itemView.findViewById(R.id.reward)

}

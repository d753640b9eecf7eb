/*
 * Shows a list of Category items as RecyclerView rows inflated from item_category.
 * onCreateViewHolder inflates a row and wraps it in a CategoryViewHolder that keeps a reference
 * back to this adapter. onBindViewHolder then fills that row's title, reward badge and thumbnail
 * from the category at its position. The mode string is fixed at construction, and when it equals
 * "detail" every row hides its title. Each row's click goes to an ItemClickListener built from
 * this adapter and the bound category.
 */
package app.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.ItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.calnonex.battery.charging.animation.R

class CategoryAdapter (
    val navController : NavController,
    val context: AppCompatActivity,
    private val categories: List<Category>,
    val mode: String,
) : RecyclerView.Adapter<CategoryViewHolder>()
    {
        internal var active: Boolean = false

        override fun getItemCount(): Int = categories.size

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

            val category = categories[position]

            with (holder) {
                val title = category.name

                // Set title
                titleView.text = title

                // Set reward ad visibility if needed
                val isReward = category.isShowRewardAd
                // This is set on every bind because recycled holders keep the visibility left by
                // the previous row.
                val rewardVisibility = if (isReward) View.VISIBLE else View.GONE
                rewardView.visibility = rewardVisibility


                // Do not show title in detail mode
                if (adapter.mode == "detail") titleView.visibility = View.GONE

                // Set the thumbnail
                val thumbnail = category.thumbnail
                // Glide loads the in-memory bitmap but does not write it to the disk cache.
                if (thumbnail != null) {
                    Glide.with(thumbnailView.context)
                        .load(thumbnail)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(thumbnailView)
                } else {
                    // Clearing the image stops a recycled holder from still showing an earlier
                    // row's thumbnail.
                    thumbnailView.setImageDrawable(null)
                }
                itemView.setOnClickListener(ItemClickListener(
                    this@CategoryAdapter,
                    category,
                    2
                ))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category,parent,false)

            return CategoryViewHolder(this,view)

        }
}

/*
 * Keeps one list row's thumbnail and remove-button views, looked up once when the holder is built
 * so later binds skip findViewById.
 */
package app.slider

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calnonex.battery.charging.animation.R

class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thumbnail: ImageView = view.findViewById(R.id.item_thumb_in_wallpaper_list)
    val removeButton: ImageView = view.findViewById(R.id.item_remove_in_wallpaper_list)
}

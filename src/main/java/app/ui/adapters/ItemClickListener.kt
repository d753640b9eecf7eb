/*
 * Handles row clicks for three adapters, chosen by mode: 0 for ChargeAnimAdapter rows, 1 for
 * LottiePreviewAdapter rows, and any other value for CategoryAdapter rows. Each branch casts owner
 * and item to the types its mode expects. It then checks a flag on the adapter and, before
 * navigating, the current destination. Where needed it logs analytics, and then it either
 * navigates with a one-string Bundle or starts WallpaperActivity. The flag is set true just before
 * that call and false right after it.
 */
package app.ui.adapters

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.category.Category
import app.category.CategoryAdapter
import app.model.ChargeAnimModel
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity

/**
 * item is the AnimItemViewHolder in mode 0, the ChargeAnimModel in mode 1 and the Category
 * otherwise; if owner or item has the wrong type for the mode, onClick throws ClassCastException.
 */
class ItemClickListener(
    val owner: RecyclerView.Adapter<*>,
    val item: Any,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        when (mode) {

            // MODE 0: ChargeAnimAdapter
            0 -> {
                val adapter = owner as ChargeAnimAdapter
                val dest = adapter.navController.currentDestination
                // Clicks act only while animFragment is the current destination and the adapter's
                // navigating flag is false.
                if (dest?.id == R.id.animFragment && !adapter.navigating) {
                    val vh = item as AnimItemViewHolder
                    // The position is read at click time, so a listener attached once in the
                    // holder's init still finds the row currently bound. NO_POSITION means the
                    // holder has no adapter position, and the click is dropped.
                    val pos = vh.getAdapterPosition()

                    if (pos != RecyclerView.NO_POSITION) {
                        adapter.navigating = true
                        AnalyticsLogger.logEvent(adapter.appCompatActivity, "anim_main_item")
                        // The event name carries the model name; a model named X logs anim_cat_X.
                        AnalyticsLogger.logEvent(
                            adapter.appCompatActivity,
                            "anim_cat_" + adapter.chargeAnimModelList[pos].name
                        )

                        val animName = adapter.chargeAnimModelList[pos].name

                        val args = Bundle().apply {
                            putString("animName", animName)
                        }

                        adapter.navController.navigate(R.id.action_animFragment_to_previewFragment, args, null)
                        adapter.navigating = false
                    }
                }
            }

            // MODE 1: LottiePreviewAdapter
            1 -> {
                val adapter = owner as LottiePreviewAdapter
                val dest = adapter.navController.currentDestination

                // The same destination and flag check as mode 0, here for previewFragment and the
                // busy flag.
                if (dest?.id == R.id.previewFragment && !adapter.busy) {
                    adapter.busy = true

                    val model = item as ChargeAnimModel

                    val args = Bundle().apply {
                        putString("animResName", model.name)
                    }

                    adapter.navController.navigate(R.id.action_previewFragment_to_playerActivity3, args, null)
                    adapter.busy = false
                }
            }

            // ALL OTHER MODES (CategoryAdapter)
            else -> {
                val adapter = owner as CategoryAdapter
                val isDetail = adapter.mode == "detail"
                val category = item as Category
                val name = category.name
                val context = adapter.context

                // Detail mode starts WallpaperActivity with no destination check. Other modes
                // navigate only when wallpaperFragment is current.
                if (isDetail) {
                    if (!adapter.active) {
                        adapter.active = true
                        AnalyticsLogger.logEvent(context, "wallpaper_clicked")

                        val intent = Intent(context, WallpaperActivity::class.java).apply {
                            putExtra("imageName", name)
                        }

                        context.startActivity(intent)
                        adapter.active = false
                    }

                } else {
                    val navController = adapter.navController
                    val dest = navController.currentDestination

                    if (dest?.id == R.id.wallpaperFragment && !adapter.active) {
                        adapter.active = true

                        AnalyticsLogger.logEvent(context, "wallpaper_cate_item")
                        AnalyticsLogger.logEvent(context, "wallpaper_cate_$name")

                        val args = Bundle().apply {
                            putString("categoryName", name)
                        }

                        navController.navigate(
                            R.id.action_wallpaperFragment_to_detailWallpaperFragment,
                            args,
                            null
                        )

                        adapter.active = false
                    }
                }
            }
        }
    }
}

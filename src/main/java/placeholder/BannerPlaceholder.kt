/*
 * Both the shimmer and its grey child fill the placeholder (-1 is MATCH_PARENT), so the shimmer
 * takes whatever size the parent gives it.
 */
package placeholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.shimmer.ShimmerFrameLayout

/** Grey shimmering box shown while an ad loads. */
class BannerPlaceholder(context: Context) : FrameLayout(context) {
    class Views(val shimmer: ShimmerFrameLayout)

    val adView = Views(ShimmerFrameLayout(context))

    init {
        adView.shimmer.addView(View(context).apply { setBackgroundColor(Color.LTGRAY) }, LayoutParams(-1, -1))
        addView(adView.shimmer, LayoutParams(-1, -1))
    }

    fun setCustomHeight(px: Int) {
        // When no layout params exist yet, a match-width set of the given height is made.
        // Assigning them again makes the view lay out anew.
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(-1, px)).also { it.height = px }
    }
}

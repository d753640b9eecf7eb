// Stand-in for Facebook Shimmer's ShimmerFrameLayout (AAR, not linkable here): a frame that does not shimmer.
package com.facebook.shimmer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ShimmerFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun startShimmer() {}
    fun stopShimmer() {}
}

// Stand-in for AndroidX ConstraintLayout (AAR, not linkable here): a plain frame, constraints are ignored.
package androidx.constraintlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Children stack at the top start corner, as FrameLayout places them by default.
 */
open class ConstraintLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

// Stand-in for AndroidX CardView (AAR, not linkable here): a plain frame.
package androidx.cardview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * No radius, elevation or card background methods here, so card attributes have no effect.
 */
open class CardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

// Stand-in for AppCompat SwitchCompat (AAR, not linkable here): a framework Switch.
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

/**
 * Only the (Context, AttributeSet) constructor exists here, unlike AppCompat, which also offers
 * SwitchCompat(Context).
 */
open class SwitchCompat(context: Context, attrs: AttributeSet?) : Switch(context, attrs)

// Stand-in for AndroidX core-ktx View.updatePadding (AAR, not linkable here).
package androidx.core.view

import android.view.View

fun View.updatePadding(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) =
    setPadding(left, top, right, bottom)

// Stand-in for Material MaterialCardView (AAR, not linkable here).
package com.google.android.material.card

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

open class MaterialCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs)

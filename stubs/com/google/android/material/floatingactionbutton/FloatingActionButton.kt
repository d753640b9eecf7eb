// Stand-in for Material FloatingActionButton (AAR, not linkable here): an ImageButton.
package com.google.android.material.floatingactionbutton

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton

open class FloatingActionButton(context: Context, attrs: AttributeSet?) : ImageButton(context, attrs)

// Stand-in for Material Chip (AAR, not linkable here): a CheckBox.
package com.google.android.material.chip

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.CompoundButton

open class Chip(context: Context, attrs: AttributeSet?) : CheckBox(context, attrs) {
    var onCheckedChangeListenerInternal: CompoundButton.OnCheckedChangeListener? = null
}

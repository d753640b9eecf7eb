// Stand-in for Material bottom sheets (AAR, not linkable here): BottomSheetDialogFragment, BottomSheetDialog, BottomSheetBehavior.
package com.google.android.material.bottomsheet

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.R

open class BottomSheetDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)
}

/** The content sits in a frame with id design_bottom_sheet at the bottom of the window. */
open class BottomSheetDialog(context: Context, theme: Int) : Dialog(context, theme) {
    override fun setContentView(view: View) {
        val sheet = FrameLayout(context).apply { id = R.id.design_bottom_sheet; addView(view) }
        super.setContentView(FrameLayout(context).apply { addView(sheet, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)) })
        window?.setLayout(-1, -2)
        window?.setGravity(Gravity.BOTTOM)
    }
}

class BottomSheetBehavior<V : View> {
    var state = 4 // STATE_COLLAPSED

    companion object {
        const val STATE_EXPANDED = 3

        /**
         * Makes and tags a behavior for any view; the real from throws unless the view is a
         * CoordinatorLayout child that has one.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun <V : View> from(view: V): BottomSheetBehavior<V> =
            view.getTag(R.id.design_bottom_sheet) as BottomSheetBehavior<V>?
                ?: BottomSheetBehavior<V>().also { view.setTag(R.id.design_bottom_sheet, it) }
    }
}

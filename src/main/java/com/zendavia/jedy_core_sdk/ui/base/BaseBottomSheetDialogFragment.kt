/*
 * Serves as the base for bottom-sheet dialogs that inflate a data-binding layout and always open
 * fully expanded. onAttach saves the context, and onCreateDialog adds a show listener that expands
 * the sheet. onCreateView creates the binding, and onViewCreated then ties it to the view
 * lifecycle.
 */
package com.zendavia.jedy_core_sdk.ui.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Subclasses supply the layout through getLayoutId. The binding is lateinit and is set in
 * onCreateView, so calling requireBinding before then throws.
 */
abstract class BaseBottomSheetDialogFragment<V : ViewDataBinding> : BottomSheetDialogFragment() {

    private lateinit var binding: V

    /**
     * Set in onAttach; calling getActivityContext before then throws.
     */
    private lateinit var activityContext : Context

    abstract fun getLayoutId() : Int

    fun requireBinding() = binding

    fun getActivityContext() = activityContext

    /**
     * Being final, this keeps subclasses from skipping the context assignment.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState)
        (dialog as BottomSheetDialog).setOnShowListener {
            val d = it as BottomSheetDialog
            val bottomSheet =
                d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout?

            bottomSheet?.let { sheet ->
                BottomSheetBehavior.from(sheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        return dialog
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding to viewLifecycleOwner stops LiveData updates once the view is destroyed, even
        // while the fragment remains.
        binding.setLifecycleOwner(viewLifecycleOwner)
    }

}

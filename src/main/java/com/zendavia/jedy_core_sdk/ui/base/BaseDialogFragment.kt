/*
 * Serves as the base for dialog fragments backed by data binding. onAttach saves the context,
 * onCreateView inflates the binding, and onViewCreated ties it to the view lifecycle.
 */
package com.zendavia.jedy_core_sdk.ui.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import com.zendavia.jedy_core_sdk.R

abstract class BaseDialogFragment<V : ViewDataBinding> : DialogFragment() {

    /**
     * The setter is private, so only onCreateView assigns it; reading it before then throws.
     */
    lateinit var binding: V
        private set

    private lateinit var activityContext: Context

    fun getActivityContext() = activityContext

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // There is no layout hook here, so every subclass gets this same layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rate_us_dialog, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setLifecycleOwner(viewLifecycleOwner)
    }

}

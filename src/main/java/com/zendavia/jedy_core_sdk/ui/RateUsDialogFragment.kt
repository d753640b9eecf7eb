/*
 * Dialog rating prompt with rate, later and cancel buttons. Rate and later share one listener
 * class that is given the current UpdateSettings, and the app icon is loaded by a coroutine bound
 * to the fragment's view. Dismissals are forwarded to an optional callback.
 */
package com.zendavia.jedy_core_sdk.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentRateUsDialogBinding
import app.offer.AppIconLoaderCoroutine
import app.offer.RateUsClickListener as RateUsDialogClickListener
import app.settings.update.UpdateSettings
import com.zendavia.jedy_core_sdk.R
import com.zendavia.jedy_core_sdk.ui.base.BaseDialogFragment
import ui.listeners.ViewClickHandler

class RateUsDialogFragment : BaseDialogFragment<FragmentRateUsDialogBinding>() {
    companion object {
        val TAG : String = RateUsDialogFragment::class.java.name + ".TAG"
    }

    var onDismissCallback : (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onViewCreated.
        setStyle(STYLE_NO_TITLE, R.style.Theme_RateUsDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rateUsConfig = UpdateSettings.current()

        val binding = this.binding

        binding.rateButton.setOnClickListener(RateUsDialogClickListener(this, rateUsConfig, 0))
        binding.laterButton.setOnClickListener(RateUsDialogClickListener(this, rateUsConfig, 1))
        binding.cancelButton.setOnClickListener(ViewClickHandler(this, 4))

        // viewLifecycleOwner ties the loader to the view, so it is cancelled when the view is
        // destroyed even if the fragment remains.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { AppIconLoaderCoroutine(this@RateUsDialogFragment).run() }
    }
}

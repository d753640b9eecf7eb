/*
 * Bottom-sheet rating prompt: after the view is created, it reads the current UpdateSettings and
 * wires the rate, not-now and never buttons and the rating bar to listeners from app.offer. It
 * reports every dismissal to an optional callback.
 */
package com.zendavia.jedy_core_sdk.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.databinding.FragmentRateUsBottomSheetDialogBinding
import app.offer.RateUsButtonListener
import app.offer.RateUsSheetRateListener
import app.offer.RateUsRatingListener
import app.settings.update.UpdateSettings
import com.zendavia.jedy_core_sdk.R
import com.zendavia.jedy_core_sdk.ui.base.BaseBottomSheetDialogFragment

class RateUsBottomSheetDialogFragment : BaseBottomSheetDialogFragment<FragmentRateUsBottomSheetDialogBinding>() {
    companion object {
        val TAG : String = RateUsBottomSheetDialogFragment::class.java.name + ".TAG"
    }

    var onDismissCallback : (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_rate_us_bottom_sheet_dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback runs after the base dismissal on every dismiss path; leaving it null skips
        // it.
        onDismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rateUsConfig = UpdateSettings.current()

        val binding = requireBinding()
        binding.rateButton.setOnClickListener(RateUsSheetRateListener(binding, this, rateUsConfig, 0))
        // Not-now and never share one listener class and are told apart only by the values 0 and
        // 1.
        binding.notNowButton.setOnClickListener(RateUsButtonListener(this, 0))
        binding.neverButton.setOnClickListener(RateUsButtonListener(this, 1))
        binding.ratingBar.onRatingBarChangeListener = RateUsRatingListener(this)
    }
}

/*
 * Bottom-sheet dialog that shows the exit layout supplied to its base class and, once the view
 * exists, attaches one click handler to the cancel button.
 */
package com.zendavia.jedy_core_sdk.ui

import android.os.Bundle
import android.view.View
import app.databinding.FragmentExitDialogBinding
import com.zendavia.jedy_core_sdk.R
import com.zendavia.jedy_core_sdk.ui.base.BaseBottomSheetDialogFragment
import ui.listeners.ViewClickHandler

class ExitDialogFragment : BaseBottomSheetDialogFragment<FragmentExitDialogBinding>() {
    companion object {
        val TAG : String = ExitDialogFragment::class.java.name + ".TAG"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_exit_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireBinding()
        // The handler gets this fragment and the value 3; what the click does is decided inside
        // ViewClickHandler.
        binding.cancelButton.setOnClickListener(ViewClickHandler(this, 3))
    }
}

/*
 * Hand-written bindings for the rate-us dialog, the rate-us bottom sheet and the exit dialog. Each
 * one looks up its views once at construction, so an id missing from a layout fails in the
 * constructor instead of at first use.
 */
package app.databinding

import androidx.databinding.ViewDataBinding
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import com.calnonex.battery.charging.animation.R

/** Binding of fragment_rate_us_dialog. */
class FragmentRateUsDialogBinding(root: View) : ViewDataBinding(root) {
    val appIcon: ImageView = root.findViewById(R.id.app_icon)
    val rateButton: View = root.findViewById(R.id.rate_button)
    val laterButton: View = root.findViewById(R.id.later_button)
    val cancelButton: View = root.findViewById(R.id.cancel_button)
}

/** Binding of fragment_rate_us_bottom_sheet_dialog. */
class FragmentRateUsBottomSheetDialogBinding(root: View) : ViewDataBinding(root) {
    /**
     * Only the bottom sheet has a rating bar; all other buttons are typed as plain View.
     */
    val ratingBar: RatingBar = root.findViewById(R.id.rating_bar)
    val rateButton: View = root.findViewById(R.id.rate_button)
    val notNowButton: View = root.findViewById(R.id.not_now_button)
    val neverButton: View = root.findViewById(R.id.never_button)
}

/** Binding of fragment_exit_dialog. */
class FragmentExitDialogBinding(root: View) : ViewDataBinding(root) {
    val cancelButton: View = root.findViewById(R.id.cancel_button)
}

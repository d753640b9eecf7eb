/*
 * The result code is ignored and the permission is checked with Settings.canDrawOverlays. On a
 * grant, the code replays the same listener a direct tap would run, so both paths behave alike.
 */
package ui.listeners

import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.analytics.AnalyticsLogger
import app.animation.handlers.PermissionClickListener
import app.animation.handlers.ToggleCheckListener
import com.calnonex.battery.charging.animation.ui.ApplyAnimFragment
import com.calnonex.battery.charging.animation.ui.SettingFragment

/**
 * Return from the overlay-permission settings. Kind 13: opened by Apply on ApplyAnimFragment; with
 * the permission the animation is applied. Kind 14: opened by the service switch of SettingFragment;
 * with the permission the service starts, without it the switch goes back off.
 */
class ActivityResultHandler(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            13 -> {
                val fragment = target as ApplyAnimFragment
                if (Settings.canDrawOverlays(fragment.requireContext())) {
                    // Replays the Apply listener on the fragment's root view.
                    PermissionClickListener(fragment, 1).onClick(fragment.view!!)
                } else {
                    AnalyticsLogger.showMessage(fragment.requireContext(), "please grant permission")
                }
            }

            else -> {
                // Any kind other than 13 lands here and treats target as a SettingFragment.
                val fragment = target as SettingFragment
                if (Settings.canDrawOverlays(fragment.requireContext())) {
                    // Calls the switch's listener directly with checked set to true, rather than
                    // toggling the switch itself.
                    ToggleCheckListener(fragment, 0).onCheckedChanged(fragment.switchCompat, true)
                } else {
                    // Puts the switch back off so it matches the missing permission.
                    fragment.switchCompat.isChecked = false
                }
            }
        }
    }
}

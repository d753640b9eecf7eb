/*
 * Serves as one click listener for many screens: the integer type given at construction picks a
 * branch that casts target to the matching class and acts on it. A type outside 0 to 14 does
 * nothing, and a target of the wrong class makes the cast throw ClassCastException. Every branch
 * runs on the click's thread; only the wallpaper branch hands its work to a coroutine.
 */
package ui.listeners

import app.core.AnalyticsAdHelper

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.zendavia.jedy_core_sdk.ui.ExitDialogFragment
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment
import com.calnonex.battery.charging.animation.activity.SetAlarmActivity
import com.calnonex.battery.charging.animation.slider.SliderActivity
import com.calnonex.battery.charging.animation.ui.BatteryInfoFragment
import com.calnonex.battery.charging.animation.ui.DeviceInfoFragment
import com.calnonex.battery.charging.animation.ui.SelectAnimDetailFragment
import com.calnonex.battery.charging.animation.ui.SetAlarmFragment
import com.calnonex.battery.charging.animation.wallpapers.WallDetailsFragment
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity
import com.calnonex.battery.charging.animation.wallpapers.WallpaperListFragment

import helpers.AppHelper
import app.category.applyWallpaper

import androidx.navigation.fragment.findNavController

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.analytics.AnalyticsLogger

/**
 * Click listener shared by several screens; [type] selects the action performed on [target].
 */
class ViewClickHandler(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // 0 — ClearableEditor: clear the text, then notify the editor
            0 -> {
                val clearableEditor = target as ClearableEditor
                val editText = clearableEditor.editText
                // A missing editor view skips both the clear and the onCleared callback.
                if (editText != null) {
                    editText.text?.clear()
                    clearableEditor.onCleared()
                }
            }
            // 1 — HostDialog → dismissHost()
            1 -> (target as HostDialog).dismissHost()
            // 2 — PasswordToggleHost: swap the transformation method and keep the cursor position
            2 -> {
                val host = target as PasswordToggleHost
                val field = host.passwordField
                if (field != null) {
                    // selectionEnd is read before the swap and is -1 when the field has no
                    // selection, in which case the cursor is not restored.
                    val selection = field.selectionEnd
                    // A PasswordTransformationMethod is removed to show plain text; any other
                    // method, including none, is replaced by masking.
                    if (host.passwordField?.transformationMethod is PasswordTransformationMethod) {
                        host.passwordField?.transformationMethod = null
                    } else {
                        host.passwordField?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) host.passwordField?.setSelection(selection)
                    host.onToggled()
                }
            }
            // 3 — ExitDialogFragment → finish the activity and log the click
            3 -> {
                (target as ExitDialogFragment).requireActivity().finish()
                // finish() does not end this method, so the event is still logged after the
                // activity starts finishing.
                AnalyticsAdHelper.logParamEvent("exit_dialog_button_clicked", "type", "BANNER")
            }
            // 4 — RateUsDialogFragment → dismiss and log the click
            4 -> {
                (target as RateUsDialogFragment).dismiss()
                AnalyticsAdHelper.logParamEvent("rateus_dismissed_clicked", "mode", "RATE_US_FILTER")
            }
            // 5 — SetAlarmActivity → onBackPressed()
            5 -> (target as SetAlarmActivity).onBackPressed()
            // 6 — SliderActivity: request the overlay permission, or pick images once it is granted
            6 -> {
                val activity = target as SliderActivity
                // While overlay permission is missing, a click only opens this app's overlay
                // settings page, so the user must click again after granting it to reach the
                // picker.
                if (!Settings.canDrawOverlays(activity)) {
                    try {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
                        // Launched through galleryLauncher, so the settings result returns to that
                        // launcher's callback in the activity.
                        activity.galleryLauncher.launch(intent)
                    } catch (e: ActivityNotFoundException) {
                        // ActivityNotFoundException means no screen handles the intent; the user
                        // sees a message instead of a crash.
                        e.printStackTrace()
                        AnalyticsLogger.showMessage(activity, "Oops something went wrong !")
                    }
                } else {
                    try {
                        // The granted flag is saved on every click that reaches this branch,
                        // before the picker opens.
                        activity.preferences.setOverlayGranted(true)
                        AppHelper.onOverlayGranted(activity)
                        val intent = Intent(Intent.ACTION_PICK).also {
                            it.type = "image/*"
                            it.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                            // SDK_INT above 29, that is API 30 and later, keeps the image type and
                            // multi-select extra but switches the action to GET_CONTENT.
                            if (Build.VERSION.SDK_INT > 29) it.action = Intent.ACTION_GET_CONTENT
                        }
                        // The picker result is delivered to settingsLauncher's callback.
                        activity.settingsLauncher.launch(intent)
                    } catch (e: ActivityNotFoundException) {
                        AnalyticsLogger.showMessage(activity, "Oops something went wrong !")
                    }
                }
            }
            // 7 — dismiss the dialog
            7 -> (target as Dialog).dismiss()
            // 8 to 12 and 14 — navigate back from the fragment
            8 -> (target as BatteryInfoFragment).findNavController().navigateUp()
            // Each of these navigates up one destination in the fragment's NavController;
            // navigateUp returns false when there is nowhere to go, and that result is ignored.
            9 -> (target as DeviceInfoFragment).findNavController().navigateUp()
            10 -> (target as SelectAnimDetailFragment).findNavController().navigateUp()
            11 -> (target as SetAlarmFragment).findNavController().navigateUp()
            12 -> (target as WallDetailsFragment).findNavController().navigateUp()
            // 13 — WallpaperActivity: apply the wallpaper if permitted, otherwise request the permission
            13 -> {
                val activity = target as WallpaperActivity
                if (ContextCompat.checkSelfPermission(activity, "android.permission.SET_WALLPAPER") == PackageManager.PERMISSION_GRANTED) {
                    // The button is made unclickable and the loading text is shown before the
                    // coroutine starts, so another tap cannot start a second apply while one runs;
                    // nothing in this branch enables it again.
                    activity.download_btn_id.isClickable = false
                    activity.loading.visibility = View.VISIBLE
                    activity.downloadingTv.text = "Applying . . ."
                    // lifecycleScope cancels the apply if the activity is destroyed, and
                    // Dispatchers.Main starts it on the UI thread.
                    activity.lifecycleScope.launch(Dispatchers.Main) { applyWallpaper(activity, activity) }
                } else {
                    // The answer arrives in the activity's permission-result callback with request
                    // code 101; this click applies nothing.
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.SET_WALLPAPER"), 101)
                }
            }
            14 -> (target as WallpaperListFragment).findNavController().navigateUp()
        }
    }
}

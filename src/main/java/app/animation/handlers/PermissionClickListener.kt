/*
 * Handles clicks on the apply-animation screen, with the action fixed by the mode given at
 * construction. Mode 0 opens the MIUI permission editor for this package. Mode 1 asks for the
 * overlay permission through the fragment's settingsLauncher; once the permission is granted, it
 * logs the event, stores the chosen animation, enables it and starts the service. Any other mode
 * navigates up.
 */
package app.animation.handlers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import animation.PrefHelper
import service.ServiceStarter
import com.calnonex.battery.charging.animation.ui.ApplyAnimFragment
import app.analytics.AnalyticsLogger
import androidx.navigation.fragment.NavHostFragment

class PermissionClickListener(
    private val fragment: ApplyAnimFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                try {
                    // The explicit class pins the target screen. Where it is missing,
                    // startActivity throws ActivityNotFoundException, which is only printed, so
                    // the click has no effect.
                    val intent = Intent("miui.intent.action.APP_PERM_EDITOR").apply {
                        setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                        )
                        putExtra("extra_pkgname", fragment.appCompatActivity.packageName)
                    }
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            1 -> {
                // While the permission is missing, this click only opens the settings screen and
                // its result goes back to the fragment's launcher; nothing is applied until a
                // later click.
                if (!Settings.canDrawOverlays(fragment.appCompatActivity)) {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + fragment.appCompatActivity.packageName)
                    )

                    try {
                        fragment.settingsLauncher.launch(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                } else {
                    AnalyticsLogger.logEvent(
                        fragment.appCompatActivity,
                        "animation_applied"
                    )
                    AnalyticsLogger.showMessage(fragment.appCompatActivity, "Animation applied")
                    // Stores the fragment's current animation resource name under
                    // setAppliedLottieRes, replacing any earlier choice, before the enabled flag
                    // is set and the service started.
                    PrefHelper.prefs.edit().putString(
                        "setAppliedLottieRes",
                        fragment.animResName
                    ).apply()
                    PrefHelper.setAnimationEnabled(true)
                    ServiceStarter.start(fragment.appCompatActivity)
                }
            }

            else -> NavHostFragment.findNavController(fragment).navigateUp()
        }
    }
}

/*
 * Switch listener whose mode picks what a SettingFragment's toggle controls: mode 0 starts or
 * stops the charge animation, mode 1 stores the option flag, and any other mode stores the
 * "setAnimation" boolean. Every branch runs inside the fragment's scope, so prefHelper,
 * appCompatActivity and activityResultLauncher are the fragment's own members.
 */
package app.animation.handlers

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.CompoundButton
import com.calnonex.battery.charging.animation.service.ChargeObserveService
import com.calnonex.battery.charging.animation.ui.SettingFragment
import service.ServiceStarter
import app.analytics.AnalyticsLogger

class ToggleCheckListener(@JvmField val fragment: SettingFragment, @JvmField val mode: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.apply {
            when (mode) {
                0 -> {
                    if (isChecked) {
                        // Without overlay permission the preference is left unchanged and nothing
                        // starts; the user is sent to the system overlay settings page for this
                        // package through the fragment's launcher instead.
                        if (!Settings.canDrawOverlays(appCompatActivity)) {
                            val myIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + appCompatActivity.packageName))
                            activityResultLauncher.launch(myIntent)
                        } else {
                            prefHelper.setChargeAnimationEnabled(true)
                            ServiceStarter.start(appCompatActivity)
                            if (buttonView != null) {
                                AnalyticsLogger.showMessage(
                                    buttonView,
                                    "Charge animation started ",
                                )
                            }
                        }
                    } else {
                        prefHelper.setChargeAnimationEnabled(false)
                        appCompatActivity.stopService(Intent(appCompatActivity, ChargeObserveService::class.java))
                        // Turning off both clears the flag and stops ChargeObserveService
                        // directly; the message is shown only when a button view was passed.
                        if (buttonView != null) {
                            AnalyticsLogger.showMessage(
                                buttonView,
                                "Charge animation stopped ",
                            )
                        }
                    }
                }

                1 -> {
                    // Mode 1 writes isChecked as it is, on and off alike.
                    prefHelper.setOptionEnabled(isChecked)
                }

                else -> {
                    // Both branches write the same key, so the stored value always equals
                    // isChecked.
                    if (isChecked) {
                        prefHelper.preferences.edit().putBoolean(
                            "setAnimation",
                            true,
                        ).apply()
                    } else {
                        prefHelper.preferences.edit().putBoolean(
                            "setAnimation",
                            false,
                        ).apply()
                    }
                }
            }
        }
    }
}

/*
 * Drives the home screen. It binds the toolbar, the battery readout and eight click targets, and
 * routes each tap through onClick either to an in-graph move via navigateTo or to a direct
 * activity launch. Battery figures come from the sticky battery broadcast each time the view is
 * created or resumed. The same pass registers chargerReceiver on the activity once, and
 * onDestroyView removes it. The clickLocked flag is shared by the launch branches and navigateTo,
 * so each guarded action checks it before acting and clears it afterwards. Views are bound in
 * onViewCreated, which must happen before setupToolbar or updateBatteryStatus runs.
 */
package com.calnonex.battery.charging.animation.ui

import receiver.ChargerReceiver
import app.analytics.AnalyticsLogger
import animation.PrefHelper
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieAnimationView
import com.github.guilhe.views.CircularProgressView
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.activity.SetAlarmActivity
import com.calnonex.battery.charging.animation.fragments.BaseFragment
import com.calnonex.battery.charging.animation.slider.SliderActivity
import app.core.SessionManager

class HomeFragment : BaseFragment(), View.OnClickListener {

    private lateinit var toolbarTextView: TextView
    private lateinit var batteryPercentageText: TextView
    private lateinit var batteryStatusText: TextView
    private lateinit var circularProgressView: CircularProgressView
    private lateinit var settingsButton: ImageView
    private lateinit var premIcon: LottieAnimationView

    /**
     * Set for the length of a guarded branch or a navigateTo call; any guarded entry point returns
     * at once while it is true.
     */
    private var clickLocked = false
    /**
     * Non-null only while registered on the activity. updateBatteryStatus uses the null check to
     * register it once, and onDestroyView clears it so that a new view registers again.
     */
    private var chargerReceiver: ChargerReceiver? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.settingBtnCv -> {
                AnalyticsLogger.logEvent(appCompatActivity, "setting_btn")
                navigateTo(R.id.settingsFragment)
            }

            R.id.premBtnCv -> {
                if (clickLocked) return
                clickLocked = true
                AnalyticsLogger.logEvent(appCompatActivity, "prem_main_btn")
                val intent = Intent(appCompatActivity, OfferPageActivity::class.java).apply {
                    putExtra(OfferPageActivity.ARG_FIRST_LAUNCH, false)
                    putExtra(OfferPageActivity.ARG_FROM_SPLASH_SCREEN, false)
                    putExtra(OfferPageActivity.ARG_MANUAL_START, true)
                }
                appCompatActivity.startActivity(intent)
                clickLocked = false
            }

            R.id.llChargingAnim -> {
                AnalyticsLogger.logEvent(appCompatActivity, "charg_anim_btn")
                navigateTo(R.id.chargeAnimFragment)
            }

            R.id.llSliderAnim -> {
                if (clickLocked) return
                clickLocked = true
                AnalyticsLogger.logEvent(appCompatActivity, "slider_anim_btn")
                startActivity(Intent(appCompatActivity, SliderActivity::class.java))
                clickLocked = false
            }

            R.id.llSetWallpaper -> {
                AnalyticsLogger.logEvent(appCompatActivity, "set_wallpaper_btn")
                navigateTo(R.id.selectWallpaperFragment)
            }

            R.id.llDeviceInfo -> {
                AnalyticsLogger.logEvent(appCompatActivity, "device_info_btn")
                navigateTo(R.id.deviceInfoFragment)
            }

            R.id.llBatteryInfo -> {
                AnalyticsLogger.logEvent(appCompatActivity, "battery_info_btn")
                navigateTo(R.id.batteryInfoFragment)
            }

            R.id.llSetAlarm -> {
                if (clickLocked) return
                clickLocked = true
                AnalyticsLogger.logEvent(appCompatActivity, "set_alarm_btn")
                startActivity(Intent(appCompatActivity, SetAlarmActivity::class.java))
                clickLocked = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PrefHelper.getInstance(appCompatActivity)
        toolbarTextView = view.findViewById(R.id.toolbarTitle)
        batteryPercentageText = view.findViewById(R.id.tvBatteryPercentage)
        batteryStatusText = view.findViewById(R.id.tvChargingStatus)
        circularProgressView = view.findViewById(R.id.batteryPercentageProgress)
        settingsButton = view.findViewById(R.id.settingBtnCv)
        premIcon = view.findViewById(R.id.premBtnCv)

        settingsButton.setOnClickListener(this)
        premIcon.setOnClickListener(this)

        listOf(
            R.id.llChargingAnim, R.id.llSliderAnim, R.id.llSetWallpaper,
            R.id.llDeviceInfo, R.id.llBatteryInfo, R.id.llSetAlarm
        ).forEach { view.findViewById<View>(it).setOnClickListener(this) }

        updateBatteryStatus()
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
        updateBatteryStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver was registered on the activity, not the fragment, so it has to be removed
        // here or it would outlive the view; a failure to unregister is logged rather than thrown.
        try {
            chargerReceiver?.let { appCompatActivity.unregisterReceiver(it) }
            chargerReceiver = null
        } catch (e: Exception) {
            Log.e("TAG123", "Receiver already unregistered or not registered", e)
        }
    }

    private fun updateBatteryStatus() {
        // Registers only when no receiver is held, so the onViewCreated call and the onResume call
        // that follows it on first display do not register twice.
        if (chargerReceiver == null) chargerReceiver = ChargerReceiver(1).also {
            val f = IntentFilter().apply {
                addAction(Intent.ACTION_POWER_CONNECTED)
                addAction(Intent.ACTION_POWER_DISCONNECTED)
                addAction(Intent.ACTION_BATTERY_CHANGED)
            }
            appCompatActivity.registerReceiver(it, f)
        }

        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // subscribing, or null if there is none.
        val batteryStatus: Intent? =
            requireActivity().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Integer division scales the raw level to a percentage: level 45 of scale 100 gives 45,
        // and level 3 of scale 4 gives 75. A missing intent leaves scale at -1, so the guard
        // yields 0 rather than dividing by it.
        val percentage = if (scale > 0) level * 100 / scale else 0

        val statusCode = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // A null or unlisted status code falls to the else branch and shows as Not Charging.
        val status = when (statusCode) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
            BatteryManager.BATTERY_STATUS_FULL -> "Full"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "Not Charging"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> "Unknown"
            else -> "Not Charging"
        }

        batteryPercentageText.text = "$percentage %"
        batteryStatusText.text = status
        CircularProgressView.d(circularProgressView, percentage)
    }

    private fun setupToolbar() {
        // Both icons are reset to visible first, so that state left by an earlier call is undone
        // before the premium icon is hidden for premium sessions. Running this from onResume picks
        // up a premium change made while another screen was open.
        settingsButton.visibility = View.VISIBLE
        premIcon.visibility = View.VISIBLE
        toolbarTextView.text = "Charging Animation"
        if (SessionManager.getInstance(appCompatActivity).isPremium()) {
            premIcon.visibility = View.GONE
        }
    }

    private fun navigateTo(destId: Int) {
        // Shares the lock with the launch branches, so a navigation cannot begin while one of them
        // is still running.
        if (clickLocked) return
        clickLocked = true

        // Only navigate from the home destination and only when the action exists there
        val nav = findNavController()
        // A second tap that arrives after the first navigation has already left home does nothing.
        // The lookup uses destId as an action id on the home node, so each target needs a home
        // action registered under that same id.
        if (nav.currentDestination?.id == R.id.home && nav.currentDestination?.getAction(destId) != null) {
            // Single-top avoids stacking a second copy of the target. Popping up to home without
            // the inclusive flag keeps home as the entry beneath it, and restoreState brings back
            // any state saved for that destination.
            nav.navigate(
                destId,
                null,
                NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setRestoreState(true)
                    .setPopUpTo(R.id.home, false)
                    .build()
            )
        }

        clickLocked = false
    }
}

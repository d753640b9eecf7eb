/*
 * Shows a one-time snapshot of the battery: level, status, temperature, health, plug type,
 * voltage, technology and design capacity. Most values come from the sticky ACTION_BATTERY_CHANGED
 * intent. It is read by registering a null receiver, which returns the last broadcast without
 * subscribing, so nothing updates while the screen stays open. Capacity comes from the internal
 * PowerProfile class through reflection. Missing data falls back to -1, 0 or fixed strings instead
 * of throwing.
 */
package com.calnonex.battery.charging.animation.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.github.guilhe.views.CircularProgressView
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.BaseFragment
import ui.listeners.ViewClickHandler

class BatteryInfoFragment : BaseFragment() {

    private lateinit var toolbarTextView: TextView
    private lateinit var batteryPercentageText: TextView
    private lateinit var batteryStatusText: TextView
    private lateinit var temperatureText: TextView
    private lateinit var healthText: TextView
    private lateinit var capacityText: TextView
    private lateinit var cTypeText: TextView
    private lateinit var voltText: TextView
    private lateinit var technoText: TextView
    private lateinit var circularProgressView: CircularProgressView

    private lateinit var backBtn: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_battery_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarTextView = view.findViewById(R.id.txToolbar)
        batteryPercentageText = view.findViewById(R.id.tvPercentage)
        batteryStatusText = view.findViewById(R.id.tvStatus)
        circularProgressView = view.findViewById(R.id.iv_progress_view)
        temperatureText = view.findViewById(R.id.tvTemp)
        healthText = view.findViewById(R.id.tvHealth)
        capacityText = view.findViewById(R.id.tvCapacity)
        cTypeText = view.findViewById(R.id.tvUsb)
        voltText = view.findViewById(R.id.tvVoltage)
        technoText = view.findViewById(R.id.tvTechnology)

        backBtn = view.findViewById(R.id.imgBack)
        backBtn.setOnClickListener(ViewClickHandler(this, 8))
        backBtn.visibility = View.VISIBLE
        toolbarTextView.text = "Battery Info"

        // A null receiver only returns the current sticky intent, or null if none exists, and
        // leaves nothing to unregister.
        val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
            mContext.registerReceiver(null, ifilter)
        }

        // Both default to -1 when the intent or the extra is missing.
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Example: level 45, scale 100 gives 45. Without a usable scale (no intent: -1) it shows 0.
        val percentage = if (scale > 0) (level * 100) / scale else 0

        // Null, or any code not listed below such as BATTERY_STATUS_NOT_CHARGING, falls to the
        // else branch.
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

        val batteryStatusString = when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
            BatteryManager.BATTERY_STATUS_FULL -> "Full"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> "Unknown"
            else -> "Not Charging"
        }

        // Set the values in your layout
        batteryPercentageText.text = "$percentage %"
        batteryStatusText.text = batteryStatusString
        CircularProgressView.d(circularProgressView, percentage)

        val batteryStatue: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
            mContext.registerReceiver(null, ifilter)
        }

        val temperature = batteryStatue?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
        // Null or any code outside 1–6 shows "Unknown"; when the extra is missing the default of 1
        // also gives "Unknown".
        val health = batteryStatue?.getIntExtra(BatteryManager.EXTRA_HEALTH, 1)

        val healthString = when (health) {
            1 -> "Unknown"
            2 -> "Good"
            3 -> "Overheat"
            4 -> "Dead"
            5 -> "Over Voltage"
            6 -> "Unspecified Failure"
            else -> "Unknown"
        }

        val usbStatus = batteryStatue?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1

        // Any value other than the three constants, including -1 for missing data, shows "Not
        // Plugged".
        val usbString = when (usbStatus) {
            BatteryManager.BATTERY_PLUGGED_AC -> "AC"
            BatteryManager.BATTERY_PLUGGED_USB -> "USB"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> "Wireless"
            else -> "Not Plugged"
        }

        val voltage = batteryStatue?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) ?: -1
        val technology = batteryStatue?.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)

        // Set the values in your layout
        temperatureText.text = (temperature / 10).toString() + "°C"
        healthText.text = healthString
        cTypeText.text = usbString
        // Voltage arrives in millivolts: 4123 shows "4.123 V"; a missing value shows "-0.001 V".
        voltText.text = (voltage.toFloat() / 1000).toString() + " V"
        // Technology can be null, which leaves the text empty.
        technoText.text = technology


        var mPowerProfile: Any? = null
        var batteryCapacity = 0.0

        // If construction fails, mPowerProfile stays null. The call below then fails on the null
        // instance, so capacity stays 0.0 and shows "0.0 mAh".
        try {
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                .getConstructor(Context::class.java).newInstance(requireContext())
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        try {
            // getAveragePower("battery.capacity") returns a Double, for example 4000.0, shown as
            // "4000.0 mAh"; a failed cast or call is only printed.
            batteryCapacity = Class.forName("com.android.internal.os.PowerProfile").getMethod(
                "getAveragePower",
                String::class.java
            )
                .invoke(
                    mPowerProfile,
                    "battery.capacity"
                ) as Double
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }


        capacityText.text = "$batteryCapacity mAh"
    }
}
